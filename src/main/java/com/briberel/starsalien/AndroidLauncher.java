/*
 * Hosts the libGDX game view with a banner ad laid over its bottom edge, and serves the game
 * through PlatformBridge for ads, stored settings, reward flags and opening links. onCreate opens
 * the preference store, sets up the rewarded, interstitial and banner ads, starts their first
 * loads, then stacks the game view and the banner in one RelativeLayout. Most ad calls run their
 * work through runOnUiThread, and banner visibility goes through a Handler. Reward state lives in
 * three fields: rewardType picks the message, rewardPending is set when a video is shown, and
 * rewardEarned is set by l() and cleared by consumeReward().
 */
package com.briberel.starsalien;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.reward.c;
import com.google.android.gms.internal.avt;

public class AndroidLauncher extends com.badlogic.gdx.backends.android.AndroidApplication implements PlatformBridge, c {
	private RelativeLayout adContainer;
	private RelativeLayout.LayoutParams adLayoutParams;
	/**
	 * Banner view, hidden at start; after onCreate its visibility changes only through handler
	 * messages.
	 */
	protected e adView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Every get and put goes through this one file and its shared editor.
		preferences = getSharedPreferences("AirSoccer", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		rewardedAd = avt.a().a(this);
		// Hands this activity to the rewarded ad object as its c listener.
		rewardedAd.a(this);
		interstitialAd = new h(this);
		interstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {
				super.a();
				// Requests a fresh interstitial; loadInterstitial skips the request when one is
				// already loaded.
				loadInterstitial();
			}
		});

		adView = new e(this);
		// Posts HIDE_AD, so the banner is hidden when the handler processes the message.
		setBannerVisible(false);
		adView.setAdSize(d.g);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// The banner is as wide as the screen and pinned to the bottom edge.
		adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.a(new c_2.a_2().a());
			}
		});

		// Starts the first interstitial and rewarded loads; each one requests only if no ad is
		// loaded yet.
		loadInterstitial();
		loadRewardedVideo();

		adContainer = new RelativeLayout(this);
		com.badlogic.gdx.backends.android.AndroidApplicationConfiguration configuration = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
		// Two samples per pixel turns on multisample anti-aliasing for the game surface.
		configuration.numSamples = 2;
		// The game receives this activity as its PlatformBridge.
		View libGDXView = initializeForView(new GameScreen(this), configuration);
		adContainer.addView(libGDXView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added after the game view so the banner draws on top, using the bottom-pinned params.
		adContainer.addView(adView, adLayoutParams);
		setContentView(adContainer);

		// Crash on purpose when the app runs under another package name.
		if (getPackageName().compareTo("com.ex" + "ample" + ".airso" + "ccerball") != 0)
			((String) null).getBytes();
	}

	@Override
	public boolean isInterstitialLoaded() {
		// The check runs on the UI thread while this method returns the cached field at once, so a
		// call from another thread may return the result of an earlier check, and false before any
		// check has run.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialReady = interstitialAd.a.a();
			}
		});
		return interstitialReady;
	}

	@Override
	public boolean isRewardedLoaded() {
		// Any exception from scheduling is swallowed and the cached value is returned.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rewardedReady = rewardedAd.a();
				}
			});
		} catch (Exception e) {
			// Ignore Prevent Crash
		}

		return rewardedReady;
	}

	public void loadInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Requests only when nothing is loaded, so repeated calls never replace a ready
				// ad.
				if (!interstitialAd.a.a()) {
					c_2 adRequest = new c_2.a_2().a();
					interstitialAd.a(adRequest);
				}
			}
		});
	}

	@Override
	public void loadRewardedVideo() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!rewardedAd.a()) {
					c_2 adRequest = new c_2.a_2().a();
					rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID", adRequest);
				}
			}
		});
	}

	@Override
	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.a.a()) {
					interstitialAd.a.b();
				} else {
					loadInterstitial();
				}
			}
		});
	}

	@Override
	public void showRewardedVideo() {
		// Set before the show is attempted; a(rewardItem) only shows a message once this is true.
		rewardPending = true;
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rewardedAd.a()) {
						rewardedAd.b();
					} else {
						loadRewardedVideo();
					}
				}
			});
		} catch (Exception e) {
			// Ignore Prevent Crash
		}
	}

	/**
	 * Message codes for handler: 1 shows the banner, 0 hides it.
	 */
	private final int SHOW_AD = 1;
	private final int HIDE_AD = 0;

	/**
	 * Created at field initialisation with no looper argument, so it is bound to the looper of the
	 * thread that builds the activity, and setBannerVisible can be called from the game thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				// Other codes are ignored.
				case SHOW_AD:
					adView.setVisibility(View.VISIBLE);
					break;

				case HIDE_AD:
					adView.setVisibility(View.GONE);
					break;

			}
		}
	};

	@Override
	public void setBannerVisible(boolean visible) {
		handler.sendEmptyMessage(visible ? SHOW_AD : HIDE_AD);
	}
	@Override
	public void g() {
	}

	@Override
	public void h() {

	}

	@Override
	public void i() {
	}

	@Override
	public void j() {
		// j() requests the next rewarded video.
		loadRewardedVideo();
	}

	@Override
	public void k() {
	}

	@Override
	public void a(com.google.android.gms.ads.reward.a_2 rewardItem) {
		if (rewardPending) {
			// rewardType, set through setRewardType, picks the message; any other value shows
			// none.
			if (rewardType.equals("extraTime")) {
				Toast.makeText(AndroidLauncher.this,
						"onRewarded! 30 Seconds ", Toast.LENGTH_SHORT).show();
			} else if (rewardType.equals("coin")) {
				Toast.makeText(AndroidLauncher.this,
						"onRewarded! 1 Coin ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void a(int i) {

	}

	protected com.google.android.gms.ads.h interstitialAd;
	private com.google.android.gms.ads.reward.b_2 rewardedAd;
	/**
	 * Caches written by the UI-thread runnables in isInterstitialLoaded and isRewardedLoaded.
	 */
	boolean interstitialReady;
	boolean rewardedReady;
	private boolean rewardEarned;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private String rewardType;
	private boolean rewardPending;

	@Override
	public String getString(String key) {
		// A missing key gives the empty string.
		return preferences.getString(key, "");
	}

	@Override
	public void putFloat(String key, float value) {
		preferencesEditor.putFloat(key, value);
		// commit writes to storage before returning, on every put.
		preferencesEditor.commit();
	}

	@Override
	public void putInt(String key, int value) {
		preferencesEditor.putInt(key, value);
		preferencesEditor.commit();
	}

	@Override
	public void putString(String key, String value) {
		preferencesEditor.putString(key, value);
		preferencesEditor.commit();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		preferencesEditor.putBoolean(key, value);
		preferencesEditor.commit();
	}

	@Override
	public Float getFloat(String key) {
		// A missing key gives 0, boxed as a Float.
		return preferences.getFloat(key, 0);
	}

	@Override
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	@Override
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	@Override
	public void setRewardType(String rewardName) {
		this.rewardType = rewardName;
	}

	@Override
	public void openUrl(String link) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// startActivity throws ActivityNotFoundException if no app can open the link.
		startActivity(i);
	}

	@Override
	public boolean hasPendingReward() {
		// Only l() and consumeReward() change it.
		return rewardEarned;
	}

	// Marks a reward as earned when the rewarded video completes.
	@Override
	public void l() {
		rewardEarned = true;
	}

	@Override
	public void consumeReward() {
		rewardEarned = false;
	}
}
