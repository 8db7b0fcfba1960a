/*
 * Calls the game core makes into its platform: checking, loading and showing ads, toggling the
 * banner, storing and reading typed key-value settings, tagging and clearing rewards, and opening
 * links. AndroidLauncher implements all of it.
 */
package com.briberel.starsalien;

public interface PlatformBridge {
	public boolean isInterstitialLoaded();
	public boolean isRewardedLoaded();
	public void loadRewardedVideo();
	public void showInterstitial();
	public void showRewardedVideo();
	public void setBannerVisible(boolean visible);

	public void putFloat(String key, float value);
	public void putInt(String key, int value);
	public void putString(String key, String value);
	public void putBoolean(String key, boolean value);

	/**
	 * Returns a boxed Float, unlike the other getters.
	 */
	public Float getFloat(String key);
	public int getInt(String key);
	public String getString(String key);
	public boolean getBoolean(String key);
	public void setRewardType(String rewardName);
	public void openUrl(String link);
	public boolean hasPendingReward();
	public void consumeReward();
}
