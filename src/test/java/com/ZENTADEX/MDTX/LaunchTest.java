/*
 * Checks the launch: the full-screen window, the login toast from the billing stub, the logo that
 * lasts about 64 frames before the main menu, and skipping it by key or tap. It also checks that
 * the text tables match the binary ones, and the main menu's wrap-around and tap areas.
 */
package com.ZENTADEX.MDTX;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameTest {
	@Test
	public void launchLoadsDataAndReachesMainMenu() {
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		assertSame(game, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(427, Game.screenw);
		assertEquals(240, Game.screenh);
		assertEquals(92, GameCanvas.currentState);
		// The logo state 92 still holds after 64 frames and gives way within two more.
		frames(64);
		assertEquals(92, GameCanvas.currentState);
		frames(2);
		assertEquals(Game.screenw, game.moveStep);
		assertEquals(21, GameCanvas.currentState);
		for (int i = 0; i < 4; i++) {
			assertNotNull(mainMenu.mMenu.m[i]);
		}
		// The menu images are 854 wide, double the 427 logical width.
		assertEquals(854, mainMenu.mMenu.m[0].getWidth());
		assertEquals(3, GameCanvas.soundPlay.track);
		assertEquals(40, GameCanvas.soundPlay.volume);
		assertTrue(playing());
	}

	@Test
	public void logoIsSkippedByAKeyOrATap() {
		key(KEYCODE_DPAD_CENTER);
		frames(1);
		assertEquals(21, GameCanvas.currentState);
		launch();
		tap(400, 200);
		frames(1);
		assertEquals(21, GameCanvas.currentState);
	}

	@Test
	public void textTablesGiveTheSameTablesAsOptionAll() throws Exception {
		toMenu();
		HashMap<String, Object> binary = new HashMap<String, Object>();
		// Keeps every String[][] table of GameData as first read, then nulls it, so the read below
		// must fill it again.
		for (Field f : GameData.class.getDeclaredFields()) {
			if (f.getType() == String[][].class) {
				assertNotNull(f.getName(), f.get(null));
				binary.put(f.getName(), f.get(null));
				f.set(null, null);
			}
		}
		// 13 tables; adding a String[][] field to GameData changes this count.
		assertEquals(13, binary.size());
		// isreadtxt makes initGameInfo build the tables from text instead.
		game.isreadtxt = true;
		new GameLogo(game).initGameInfo();
		for (Field f : GameData.class.getDeclaredFields()) {
			if (f.getType() == String[][].class) {
				assertTrue(f.getName(), Arrays.deepEquals((Object[]) binary.get(f.getName()), (Object[]) f.get(null)));
			}
		}
		assertEquals("灵玉", item.getInfo(400).name);
		assertTrue(GameCanvas.achiev.length >= 17);
	}

	@Test
	public void menuWrapsAroundAndTapsPickPreviousNextOrConfirm() {
		mainMenu menu = toMenu();
		// Seven entries, 0 to 6, wrap in both directions, with left and right acting like up and
		// down.
		key(KEYCODE_DPAD_UP);
		assertEquals(6, menu.currentSelect);
		key(KEYCODE_DPAD_DOWN);
		assertEquals(0, menu.currentSelect);
		key(KEYCODE_DPAD_LEFT);
		assertEquals(6, menu.currentSelect);
		key(KEYCODE_DPAD_RIGHT);
		assertEquals(0, menu.currentSelect);
		// the strip is 160 wide, centred at the bottom of the 854x480 screen, from y 370
		tap(100, 400);
		assertEquals(6, menu.currentSelect);
		tap(600, 400);
		assertEquals(0, menu.currentSelect);
		// A tap in the middle confirms entry 0, whose canvas ID is 0.
		tap(427, 400);
		assertEquals(0, game.nextCanvasID);
	}
}
