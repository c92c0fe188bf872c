package com.ZENTADEX.MDTX;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host, not a test: launches LSCSActivity on the 854x480 landscape screen,
 * delivers the surface, runs the game's own loop and takes the steps of -Dsteps one after another:
 * Android key names (DPAD_DOWN, SOFT_LEFT, BACK, VOLUME_UP...), taps as x,y in pixels, "wait",
 * "pause" (the activity pauses and resumes), "yes" / "no" (the dialog's buttons). After each
 * step it writes the screen to target/play-NN.png and prints the unit, the state and any Toast
 * or dialog text.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	int toasts = 0;

	@Test
	public void play() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<LSCSActivity> controller = Robolectric.buildActivity(LSCSActivity.class).setup();
		LSCSActivity a = controller.get();
		// Delivers the surface, which starts the game's own thread, unlike GameTest, which calls
		// tick.
		a.game.surfaceCreated(a.game.getHolder());
		show(a, 0, "start");
		// With no steps the split gives one empty step, which only takes a picture.
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String s = steps[i];
			// The dialog is looked up before the step, so yes or no needs a dialog left by an
			// earlier step.
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			if (s.contains(",")) {
				long t = SystemClock.uptimeMillis();
				// A comma marks a tap at x,y in screen pixels.
				float x = Float.parseFloat(s.split(",")[0]), y = Float.parseFloat(s.split(",")[1]);
				a.game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				a.game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			} else if (s.equals("pause")) {
				controller.pause().resume();
			} else if (s.equals("yes") || s.equals("no")) {
				dialog.getButton(s.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
						.performClick();
			} else if (!s.equals("wait") && !s.isEmpty()) {
				// An unknown name gives KEYCODE_UNKNOWN, which is 0.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + s);
				a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
				a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			show(a, i + 1, s);
		}
		// Stops the game loop so that the run can end.
		a.game.stopthread();
	}

	void show(LSCSActivity a, int n, String step) throws Exception {
		// About 600 ms lets the game thread draw frames and lets posted callbacks run.
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		String text = "";
		// Only a toast shown since the previous step is printed.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			text += " toast: " + ShadowToast.getTextOfLatestToast();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text += " dialog: " + shadowOf(dialog).getMessage();
		}
		synchronized (a.game) {
			try (FileOutputStream out = new FileOutputStream(String.format("target/play-%02d.png", n))) {
				LSCSActivity.getCanvasBmp().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(String.format("play-%02d %s: %s state %d%s", n, step,
					a.game.unit.getClass().getSimpleName(), GameCanvas.currentState, text));
		}
	}
}
