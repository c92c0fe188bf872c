/*
 * Base class for the game's Robolectric tests. Before each test it clears statics left by earlier
 * tests and builds and starts LSCSActivity. Its helpers tick the game's frames by hand and deliver
 * keys and taps, each followed by one frame so that a test sees the effect at once. toMenu leaves
 * state 21, and newGame leaves state 2.
 */
package com.ZENTADEX.MDTX;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches the activity as the program does and drives its frames, keys and taps. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	ActivityController<LSCSActivity> controller;
	LSCSActivity a;
	Game game;

	@Before
	public void launch() {
		// Statics set by a previous test are cleared so that each launch starts again from the
		// logo.
		mainMenu.mMenu = null;
		GameLogo.gameLogo = null;
		mainMenu.IsCanOpen = false;
		GameCanvas.imgMapBuffer1 = null;
		GameInterface.answerPaid(false);
		// Gives every media source a 500 ms length with no delay, so ShadowMediaPlayer can prepare
		// and play the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		controller = Robolectric.buildActivity(LSCSActivity.class).setup();
		a = controller.get();
		game = a.game;
		idle();
	}

	boolean playing() {
		return GameCanvas.soundPlay.player != null && GameCanvas.soundPlay.player.isPlaying();
	}

	void idle() {
		// Runs the tasks posted to the main looper, such as the billing stub's callbacks and
		// toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// tick is called directly, so frames advance without the game thread running.
			game.tick();
		}
		idle();
	}

	void key(int... codes) {
		for (int code : codes) {
			a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			frames(1);
		}
	}

	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frames(1);
	}

	mainMenu toMenu() {
		// Any key, 5 here, skips the logo; the extra frame lets the main menu come up.
		key(KeyEvent.KEYCODE_5);
		frames(1);
		assertEquals(21, GameCanvas.currentState);
		return mainMenu.mMenu;
	}

	/** Picks main-menu entry n with the down key and confirms it. */
	void menuEntry(int n) {
		toMenu();
		for (int i = 0; i < n; i++) {
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	GameCanvas newGame() {
		menuEntry(0);
		frames(1);
		assertEquals(2, GameCanvas.currentState);
		return (GameCanvas) game.unit;
	}
}
