/*
 * Base for the Robolectric checks: each case gets a fresh AndroidLauncher. The helpers drive it by
 * advancing the main looper one frame at a time, sending touches in layout coordinates with y up,
 * pressing the back key and reading private fields by reflection. await is the usual way to follow
 * a screen change, since taps start fades that take several frames.
 */
package com.briberel.starsalien;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.briberel.starsalien.cups.MainMenuScreen;
import com.briberel.starsalien.cups.ProgressionScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Drives AndroidLauncher under Robolectric: frames, touches in the game's 440x740 layout, the back key. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<AndroidLauncher> controller;
	protected AndroidLauncher activity;

	@Before
	public void start() {
		// setup takes the activity through create, start and resume, so the game is running before
		// the case body starts.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// An activity that a case already quit is left finishing; only otherwise is it paused,
		// stopped and destroyed here.
		if (!activity.isFinishing()) controller.pause().stop().destroy();
	}

	protected void frames(int n) {
		// Each frame idles the main looper by 16 ms of scheduler time, about one frame at 60 Hz,
		// without waiting in real time.
		for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	protected GameScreen game() {
		return (GameScreen) Gdx.app.getApplicationListener();
	}

	/** The screen shown once any fade has ended. */
	protected Screen screen() {
		return game().getScreen();
	}

	/** Runs frames until the shown screen is of the given class (fades included), at most max frames. */
	protected <T extends Screen> T await(Class<T> type, int max) {
		// Stops as soon as the type matches, so a screen that is already shown costs no frames.
		for (int i = 0; i < max && !type.isInstance(screen()); i++) {
			// the AssetManager loads on its own thread: give it real time while the loading bar shows
			if (screen() instanceof ProgressionScreen) sleep();
			frames(1);
		}
		// The message names the screen actually shown, which separates a slow load from a wrong
		// turn.
		if (!type.isInstance(screen())) throw new AssertionError("expected " + type.getSimpleName() + ", shown " + screen());
		return type.cast(screen());
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected MainMenuScreen toMainMenu() {
		// 600 frames leave room for loading assets at start.
		return await(MainMenuScreen.class, 600);
	}

	protected View gameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Takes the first child of the first child of the content view as the game's view, which
		// receives the touches.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** A touch event at (x, y) of the game's layout (y up). */
	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Layout y runs up and Android y runs down, so y is taken from 740: a tap at layout y 105
		// lands 635 pixels from the top.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 740 - y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release at (x, y) of the game's layout (y up), then frames for the button's delayed action. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		// Eight frames after the release give the button's delayed action time to run before the
		// caller checks.
		frames(8);
	}

	/** A drag from one layout point to another in steps, one frame each. */
	protected void drag(float x0, float y0, float x1, float y1, int steps) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			// Moves in equal steps that end exactly on the target: from 185 to 420 over 8 steps is
			// 29.375 px a step.
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(1);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	protected SharedPreferences prefs() {
		// The game's preferences file, opened with mode 0, which is private mode.
		return activity.getSharedPreferences("AirSoccer", 0);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// Walks up the class chain so that private fields of superclasses are found; a
			// subclass field with the same name wins.
			for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					// The cast is unchecked, so a wrong expected type fails with
					// ClassCastException where the caller uses the value.
					return (T) f.get(owner);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
			throw new AssertionError("no field " + name);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
