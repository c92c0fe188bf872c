/*
 * Plays the game through GameTest's keys, taps and frames and checks the static state of
 * GameCanvas. It covers where a new game starts, how the hero moves, a save restored through the
 * main menu's continue entry, the empty-slot prompt, the records isCanLoad needs, pausing, the
 * in-game options and shop, and timed hints. The numbers checked against currentState are state
 * IDs, such as 2 after a new game, 3 for the in-game menu, 7 for an auto hint and 21 for the main
 * menu.
 */
package com.ZENTADEX.MDTX;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class GamePlayTest extends GameTest {
	@Test
	public void newGameStartsInSlot0WithThePartyOnTheMap() {
		GameCanvas gc = newGame();
		assertEquals(0, GameCanvas.savesel);
		// gameTime may have moved a tick or two during newGame's frames, hence a bound instead of
		// an exact value.
		assertTrue(GameCanvas.gameTime < 3);
		assertEquals(2, gc.allMonsterVec.size());
		assertEquals(88, gc.mainMan.currentX);
		assertEquals(72, gc.mainMan.currentY);
		assertEquals(0, GameCanvas.money);
		assertEquals(640, GameCanvas.imgMapBuffer1.getWidth());
		assertEquals(1, GameCanvas.soundPlay.track);
		assertTrue(playing());
	}

	@Test
	public void arrowsMoveOntoFreeTilesOnly() {
		GameCanvas gc = newGame();
		// Up from the start at (88,72) is blocked, so Y stays 72; down, then right, each move one
		// 8-pixel step, giving (96,80).
		key(KEYCODE_DPAD_UP);
		assertEquals(72, gc.mainMan.currentY);
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		assertEquals(80, gc.mainMan.currentY);
		assertEquals(96, gc.mainMan.currentX);
	}

	@Test
	public void savedGameComesBackThroughTheContinueScreen() {
		GameCanvas gc = newGame();
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		GameCanvas.money = 1234;
		gc.allMonsterVec.get(0).level = 7;
		gc.allMonsterVec.get(1).currentLife = 5;
		gc.addItemToBag1(gc.createItem(300, 3));
		// Soft-left opens the in-game menu, and three downs reach its save entry.
		key(KEYCODE_SOFT_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(7, GameCanvas.currentState);
		assertEquals("游戏保存成功", GameCanvas.hintStr);
		// The save hint runs for 20 frames, then returns to the in-game menu (3).
		int time = GameCanvas.gameTime;
		frames(20);
		assertEquals(3, GameCanvas.currentState);
		// This entry of the in-game menu leads to the main menu (21), which drops the map buffer
		// and switches to track 3.
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(21, GameCanvas.currentState);
		assertNull(GameCanvas.imgMapBuffer1);
		assertEquals(3, GameCanvas.soundPlay.track);
		// The main menu's second entry opens the slot screen (122), whose slot 0 summary shows the
		// first monster's name and level and the money that saveGame wrote.
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(122, GameCanvas.currentState);
		assertTrue(GameCanvas.savestr[0].startsWith("云飞 Lv7\n银两:1234"));
		// Confirming loads slot 0 into a new GameCanvas, so gc must be fetched again from
		// game.unit.
		key(KEYCODE_DPAD_CENTER);
		gc = (GameCanvas) game.unit;
		assertEquals(2, GameCanvas.currentState);
		assertEquals(1234, GameCanvas.money);
		assertEquals(7, gc.allMonsterVec.get(0).level);
		assertEquals(5, gc.allMonsterVec.get(1).currentLife);
		assertEquals(3, gc.bagVec.get(0).count);
		assertEquals(96, gc.mainMan.currentX);
		assertEquals(80, gc.mainMan.currentY);
		// The value comes from the save, not from the frames that ran in the menus, so it ends
		// just one above time.
		assertEquals(time + 1, GameCanvas.gameTime);
	}

	@Test
	public void emptySlotAsksThenStartsANewGame() {
		menuEntry(1);
		assertEquals(122, GameCanvas.currentState);
		// slot 1's box, centred at logical 213,126 on the doubled screen
		tap(426, 252);
		// The first tap only selects slot 1; a second tap on the same box opens it.
		assertEquals(1, GameCanvas.savesel);
		tap(426, 252);
		assertEquals(8, GameCanvas.currentState);
		assertEquals("没有记录，是否开始新游戏？", GameCanvas.hintStr);
		// Confirming the prompt starts a new game, which sets savesel back to 0.
		key(KEYCODE_DPAD_CENTER);
		assertEquals(2, GameCanvas.currentState);
		assertEquals(0, GameCanvas.savesel);
	}

	@Test
	public void isCanLoadNeedsRecordsInTheChosenSlot() throws Exception {
		mainMenu menu = toMenu();
		GameCanvas.savesel = 1;
		assertFalse(menu.isCanLoad());
		// Both the slot 1 game record and the summary record are needed; the summary here holds
		// one string only, so savestr[1] stays empty.
		Tool.saveBytes(Game.gameName + "Game1", new byte[] { 1 });
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new DataOutputStream(bos).writeUTF("一号");
		Tool.saveBytes(Game.gameName + "save", bos.toByteArray());
		assertTrue(menu.isCanLoad());
		assertEquals("一号", GameCanvas.savestr[0]);
		assertEquals("", GameCanvas.savestr[1]);
		// Slot 0 has no game record, so the summaries alone are not enough.
		GameCanvas.savesel = 0;
		assertFalse(menu.isCanLoad());
	}

	@Test
	public void pausingOpensTheInGameMenuAndStopsTheMusic() {
		newGame();
		// Pausing the activity moves the game to the in-game menu (3) and stops the music;
		// confirming the menu's first entry resumes play.
		controller.pause();
		assertEquals(3, GameCanvas.currentState);
		assertFalse(playing());
		controller.resume();
		key(KEYCODE_DPAD_CENTER);
		assertEquals(2, GameCanvas.currentState);
		assertTrue(playing());
	}

	@Test
	public void inGameOptionsAndShopReturnToTheInGameMenu() {
		newGame();
		// Soft-right also opens the in-game menu, and its third entry is options (80).
		key(KEYCODE_SOFT_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(80, GameCanvas.currentState);
		// The music is stopped by hand to show that leaving options restarts track 1.
		GameCanvas.soundPlay.stopSound();
		key(KEYCODE_DPAD_CENTER);
		assertEquals(3, GameCanvas.currentState);
		assertEquals(1, GameCanvas.soundPlay.track);
		assertTrue(playing());
		// The entry above options opens the shop (84), whose panel needs a few frames to close
		// back to 3.
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		assertEquals(84, GameCanvas.currentState);
		key(KEYCODE_SOFT_RIGHT);
		frames(5);
		assertEquals(3, GameCanvas.currentState);
	}

	@Test
	public void autoHintsPassByThemselvesAndGoBackWithNback() {
		newGame();
		GameCanvas.gotoAutoHint("提示", null);
		assertEquals(7, GameCanvas.currentState);
		frames(20);
		assertEquals(2, GameCanvas.currentState);
		// With nback set, the hint ends in state 3 from the "3@0" entry instead of the state
		// before the hint, and nback is cleared.
		GameCanvas.backVec.addElement("3@0");
		GameCanvas.nback = true;
		GameCanvas.gotoAutoHint("提示", null);
		frames(20);
		assertEquals(3, GameCanvas.currentState);
		assertFalse(GameCanvas.nback);
	}
}
