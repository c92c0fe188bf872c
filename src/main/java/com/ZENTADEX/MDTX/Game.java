/*
 * Runs the game on an Android SurfaceView. The constructor works out a scaled logical screen,
 * installs the first unit and registers for surface callbacks. surfaceCreated then starts a thread
 * that calls tick about every 50 ms until running is cleared. Each tick swaps in any unit
 * requested through nextCanvasID, advances it and posts the shared canvas bitmap to the surface.
 * Key and touch events become MIDP-style key codes or touch-layout indices and go to the current
 * unit. tick, the input handlers and gotoPauseScreen are all synchronized on this view, so input
 * never runs in the middle of a frame.
 */
package com.ZENTADEX.MDTX;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas the activity shows: owns the current unit, the game thread, keys and touch.
 */
public class Game extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * screenw and screenh are the logical size the units draw in, and truew and trueh are device
	 * pixels; onTouchEvent divides by ScaleX and ScaleY to convert between them.
	 */
	static int screenw, screenh, truew, trueh;
	static float ScaleX, ScaleY;
	/**
	 * Index into GameCanvas.keycontrol that picks the touch layout; drawing code sets it, so
	 * touches are tested against the layout of the screen painted last.
	 */
	static int NowKeyCt = 0;
	static int PointerX = -1, PointerY = -1;
	static Font font;
	static String gameName = "MDTX";
	static boolean needMore = true;
	static String url = "";
	static boolean IsPinShen = true;

	String[] logoPath = { "logo/0.png" };
	int moveStep = 0;
	boolean isreadtxt = false;
	/**
	 * -1 means no switch is pending; a unit sets it and tick consumes it on the game thread on the
	 * next frame.
	 */
	int nextCanvasID = -1;
	/**
	 * Copied into GameCanvas.currentState when tick switches to the main menu (id 1).
	 */
	int state = 0;
	GameUnit unit;
	LSCSActivity activity;
	private Thread thread;
	/**
	 * volatile so the game thread's loop sees the false written by stopthread from another thread.
	 */
	volatile boolean running;
	/**
	 * Set by repaint and cleared by serviceRepaints, so each request posts at most one frame.
	 */
	private boolean needPaint;

	public Game(LSCSActivity activity) {
		super(activity);
		this.activity = activity;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		truew = dm.widthPixels;
		trueh = dm.heightPixels;
		// 854x480 gives scale 2 and a 427x240 logical screen; below 480 pixels high no scaling
		int scale = trueh >= 480 ? trueh / 240 : 1;
		// Integer division drops the remainder, e.g. 800x480 with scale 2 gives a 400x240 logical
		// screen.
		screenw = truew / scale;
		screenh = trueh / scale;
		ScaleX = ScaleY = scale;
		font = Font.getDefaultFont();
		// Must be set before the first unit is made, because the GameCanvas static helpers read
		// game.
		GameCanvas.game = this;
		getHolder().addCallback(this);
		setFocusable(true);
		unit = GameLogo.getClassInstance(this);
		unit.init();
	}

	/**
	 * One frame of the game thread: switches unit when nextCanvasID is set, then updates and
	 * paints.
	 */
	synchronized void tick() {
		if (nextCanvasID != -1) {
			int id = nextCanvasID;
			// Cleared before release and init, so a switch requested inside the new unit's init
			// survives to the next tick instead of being wiped.
			nextCanvasID = -1;
			// The old unit is released before the new one initialises, so the two never hold
			// resources at the same time.
			unit.release();
			if (id == 1) {
				GameCanvas.currentState = state;
				unit = mainMenu.getClassInstance(this);
			} else {
				// 0 new game, 10 load slot GameCanvas.savesel
				GameCanvas.loadingcase = id;
				unit = new GameCanvas(this);
			}
			unit.init();
		}
		unit.updateFrame();
		repaint();
		serviceRepaints();
	}

	public void run() {
		while (running) {
			tick();
			try {
				// About 20 frames a second at most, since tick's own time adds to the 50 ms; an
				// interrupt only cuts the sleep short and the loop goes on.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		// After the loop ends the unit is released on the game thread, and finish is posted to the
		// UI thread through runOnUiThread.
		unit.release();
		activity.runOnUiThread(activity::finish);
	}

	void stopthread() {
		running = false;
	}

	void repaint() {
		needPaint = true;
	}

	void serviceRepaints() {
		if (!needPaint) {
			return;
		}
		needPaint = false;
		// The bitmap is copied at its own size to the top-left corner; when lockCanvas returns
		// null the frame is skipped, and needPaint stays cleared.
		Bitmap bmp = LSCSActivity.getCanvasBmp();
		Canvas c = getHolder().lockCanvas();
		if (c != null) {
			c.drawBitmap(bmp, 0, 0, null);
			getHolder().unlockCanvasAndPost(c);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Save and restore undo any clip or transform the unit leaves on the platform canvas.
		int count = canvas.save();
		unit.paint(new Graphics(canvas));
		canvas.restoreToCount(count);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The null check stops a second surfaceCreated from starting another thread; the field is
		// never reset, so a stopped thread is not restarted.
		if (thread == null) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/** Android key codes as the MIDP codes the units switch on; 1 when unmapped. */
	static int midpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digit keys become 0..9, e.g. KEYCODE_8 gives 8, which GameCanvas treats as keypad
			// down.
			return keyCode - KeyEvent.KEYCODE_0;
		}
		return 1;
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode);
		if (key == 1) {
			// Keys that are not mapped, such as back, go to the view's default handling instead of
			// the unit.
			return super.onKeyDown(keyCode, event);
		}
		unit.keypressed(key);
		return true;
	}

	@Override
	public synchronized boolean onKeyUp(int keyCode, KeyEvent event) {
		int key = midpKey(keyCode);
		if (key == 1) {
			return super.onKeyUp(keyCode, event);
		}
		unit.keyreleased(key);
		return true;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		int id = -1;
		// Rects are in logical pixels, so the touch is divided by the scale: at scale 2, a touch
		// at (100,400) is tested as (50,200).
		KeyControl kc = GameCanvas.keycontrol[NowKeyCt];
		// The id < 0 condition stops at the first hit, so earlier rects win where they overlap; in
		// the default layout, a corner soft key beats the full-screen fire rect.
		for (int i = 0; i < kc.rect.length && id < 0; i++) {
			Rect r = kc.rect[i];
			if (isinrect((int) (x / ScaleX), (int) (y / ScaleY), r.startX, r.startY, r.width, r.height)) {
				id = i;
			}
		}
		// Only down and up are handled, and moves are ignored; PointerX and PointerY keep device
		// pixels even when no rect was hit.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			PointerX = x;
			PointerY = y;
			if (id >= 0) {
				unit.KeyPresscontrol(id, 0);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && id >= 0) {
			unit.KeyReleasecontrol(id);
		}
		return true;
	}

	boolean isinrect(int px, int py, int x, int y, int w, int h) {
		// Half-open test: a point on the right or bottom edge is outside.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** Reads a resource as Class.getResourceAsStream names it, decoded as UTF-8. */
	String getTextByUTF(String name) {
		// Any failure returns null, including a missing resource, where getResourceAsStream yields
		// null and readAllBytes then throws.
		try (InputStream in = getClass().getResourceAsStream(name)) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stops the music; in game play, opens the in-game menu. */
	synchronized void gotoPauseScreen() {
		GameCanvas.soundPlay.stopSound();
		// Only play on the map (state 2) opens the menu; in any other state the music just stops.
		if (unit instanceof GameCanvas && GameCanvas.currentState == 2) {
			((GameCanvas) unit).gotoGameMenu();
		}
	}
}
