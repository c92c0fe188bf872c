/*
 * Runs each main-menu entry in turn: options (80) with its music level, help (78), about (79), the
 * recommendation (93) with its scrolling text and exit, and the more-games toast. It also covers
 * the back key's exit dialog from the billing stub, the volume keys and the stopping of the game
 * thread on destroy.
 */
package com.ZENTADEX.MDTX;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuJobsTest extends GameTest {
	@Test
	public void optionsChangeTheMusicWithin0To100() {
		menuEntry(2);
		assertEquals(80, GameCanvas.currentState);
		// Each right adds 20 to the start value 40, so three presses reach 100 and the fourth
		// stays at the cap.
		key(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
		assertEquals(100, GameCanvas.isMusic);
		// Row 1 is a different setting, so left there does not change the music.
		key(KEYCODE_DPAD_DOWN);
		assertEquals(1, mainMenu.sel);
		key(KEYCODE_DPAD_LEFT);
		assertEquals(100, GameCanvas.isMusic);
		key(KEYCODE_DPAD_UP);
		for (int i = 0; i < 6; i++) {
			key(KEYCODE_DPAD_LEFT);
		}
		assertEquals(0, GameCanvas.isMusic);
		// At level 0, confirming returns to the main menu with no music playing.
		key(KEYCODE_DPAD_CENTER);
		assertEquals(21, GameCanvas.currentState);
		assertFalse(playing());
		// Reopening options and pressing right once raises the level from 0 to 20, which restarts
		// track 3 at that volume.
		key(KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
		assertEquals(21, GameCanvas.currentState);
		assertEquals(3, GameCanvas.soundPlay.track);
		assertEquals(20, GameCanvas.soundPlay.volume);
		assertTrue(playing());
	}

	@Test
	public void helpDropsTheBomAndPagesAround() {
		menuEntry(3);
		assertEquals(78, GameCanvas.currentState);
		assertEquals("游戏帮助", mainMenu.itemIntroArray[0]);
		int last = mainMenu.itemIntroArray.length - 1;
		// Up from the first page wraps to the last.
		key(KEYCODE_DPAD_UP);
		assertEquals(last, mainMenu.currentItemIntroSelected);
		key(KEYCODE_DPAD_DOWN);
		assertEquals(0, mainMenu.currentItemIntroSelected);
		key(KEYCODE_DPAD_CENTER);
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void aboutShowsTheTextUpToTheLineEnd() {
		menuEntry(4);
		assertEquals(79, GameCanvas.currentState);
		assertTrue(mainMenu.itemIntroArray[0].startsWith("本游戏是"));
		assertTrue(GameCanvas.hintStr.endsWith("打开菜单。"));
		key(KEYCODE_SOFT_RIGHT);
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void recommendationScrollsAndASoftKeyEndsTheGame() throws Exception {
		menuEntry(5);
		assertEquals(93, GameCanvas.currentState);
		// txtY falls by one each frame, scrolling the text up.
		int y = mainMenu.mMenu.txtY;
		frames(1);
		assertEquals(y - 1, mainMenu.mMenu.txtY);
		// surfaceCreated starts the game thread, so the exit has a thread to stop; the loop then
		// waits up to about two seconds, 100 times 20 ms, for the activity to finish.
		game.surfaceCreated(game.getHolder());
		key(KEYCODE_SOFT_RIGHT);
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(game.running);
		assertTrue(a.isFinishing());
	}

	@Test
	public void recommendationConfirmOpensItsPage() {
		menuEntry(5);
		key(KEYCODE_DPAD_CENTER);
		assertEquals("更多游戏页面在此不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutRecommendationTheExitDialogOpens() {
		toMenu();
		mainMenu.imgPathArray = null;
		// With no recommendation images, two ups from 0 wrap to entry 5, which then opens the exit
		// dialog instead.
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void moreGamesShowsItsToastByKeyAndByTap() {
		menuEntry(6);
		// The login toast was already shown at launch, so this checks for one more.
		assertEquals(1, ShadowToast.shownToastCount() - 1);
		assertEquals("更多游戏页面在此不可用", ShadowToast.getTextOfLatestToast());
		// A tap in the middle confirms again, giving the third toast.
		tap(427, 400);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void backOpensTheExitDialogAndCancelGoesOn() {
		toMenu();
		a.onKeyDown(KEYCODE_BACK, null);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog and leaves the menu taking keys again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		key(KEYCODE_DPAD_DOWN);
		assertEquals(1, mainMenu.mMenu.currentSelect);
	}

	@Test
	public void volumeKeysWorkOnlyWhenTheMenuAllows() {
		toMenu();
		// Without IsCanOpen, volume up leaves the level at 40.
		key(KEYCODE_VOLUME_UP);
		assertEquals(40, GameCanvas.isMusic);
		mainMenu.IsCanOpen = true;
		key(KEYCODE_VOLUME_UP, KEYCODE_VOLUME_UP, KEYCODE_VOLUME_UP, KEYCODE_VOLUME_UP);
		assertEquals(100, GameCanvas.isMusic);
		assertEquals(100, GameCanvas.soundPlay.volume);
		assertTrue(playing());
		// Six downs from 100 would go below zero, but the level stops at 0 and the music stops.
		for (int i = 0; i < 6; i++) {
			key(KEYCODE_VOLUME_DOWN);
		}
		assertEquals(0, GameCanvas.isMusic);
		assertFalse(playing());
	}

	@Test
	public void destroyStopsTheGameThread() {
		game.surfaceCreated(game.getHolder());
		assertTrue(game.running);
		controller.pause().stop().destroy();
		assertFalse(game.running);
	}
}
