/*
 * Runs the title screen and the screens reached from it, as one shared instance that
 * GameCanvas.currentState steers. keypressed, updateFrame and paint each switch on that state: 0
 * is the sound prompt, 21 the main menu, 78/79 help and about, 80 options, 122 save slots, 93 the
 * recommendation scroller, 81/82 scrolling text, and 7/8 hints. Screens pass selections through
 * static GameCanvas fields such as savesel, isMusic, hintStr and rollStep. itemIntroArray caches
 * wrapped text and is rebuilt when null, so each text screen clears it on entry. initMainMenu must
 * run before drawMainMenu because it loads the images in m.
 */
package com.ZENTADEX.MDTX;

import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public class mainMenu implements GameUnit {
	/**
	 * oldState is the state that help/about returns to on exit; sel is the options row (0 volume,
	 * 1 back).
	 */
	static int oldState, sel;
	static boolean IsCanOpen = false;
	/**
	 * imgPathArray, urlArray and introArray are read at one shared index in gotoTuiScreen, and a
	 * non-empty imgPathArray decides whether the scroller opens at all.
	 */
	static String[] imgPathArray = null;
	static String[] urlArray = null;
	static String[] introArray = null;
	static mainMenu mMenu = null;
	/**
	 * Shared tick: updateFrame advances it and wraps it after 1000, drawsave also advances it and
	 * uses it as the selected slot's text offset, and gamesaveKeyCode resets it.
	 */
	static int currentFrame = 0;

	Game game;
	private static int maxVolume = 100;
	int xy[] = new int[2];
	int yunframe = 0;
	int imgHeight, imgWidth;
	String gameIntro = null;
	static String[] itemIntroArray = null;
	/**
	 * Index of the first visible line of itemIntroArray.
	 */
	static int currentItemIntroSelected = 0;
	int speed = 14;
	String gotoUrl = "";
	int txtY = 0;
	String[] txtArray = null;
	int r = 0, g = 0, b = 0;
	int currentSelect = 0;
	int middleWidth = 0;
	int updateFrame = 0;
	int nowHeight;
	/**
	 * Count of selectable menu entries; 7 only when Game.needMore, which makes entry 6 (open
	 * Game.url) reachable.
	 */
	int maxMenuCount = 6;
	Image m[];
	int titleY = 0;
	int oneWidth = 20;
	int currentA = 0;
	int w = 119;
	int frame = 0;
	int currentY = 0;
	/**
	 * Countdown for the opening bar wipe in drawGameWin/drawGameIntro; the wipe runs while it is
	 * at or above 0, so the 10 set by gotoGameOver gives 11 frames.
	 */
	int cW;


	/**
	 * Lazily creates the single instance; release() clears mMenu, so the next call builds a fresh
	 * one.
	 */
	public static mainMenu getClassInstance(Game _game) {
		if (mMenu == null) {
			mMenu = new mainMenu(_game);
		}
		return mMenu;
	}

	public mainMenu(Game _game) {
		game = _game;
		if (Game.needMore)
			maxMenuCount = 7;
		else
			maxMenuCount = 6;
	}

	@Override
	public void hideNotify() {
	}

	@Override
	public void init() {

	}

	void initMainMenu() {

		// The pay record has the form "current&total". For example, "3&10" gives currentSendCount
		// 3 and sendCount 10. With no '&', end is -1, currentSendCount becomes 0 and the whole
		// string is parsed as sendCount, so "5" gives 0 and 5.
		String t = Tool.loadRecord(Game.gameName + "pay");
		if (t != null && !t.equals("")) {
			int index = 0, end;
			end = t.indexOf("&");
			String ss = "0";
			if (end > index) {
				ss = t.substring(index, end);
			}
			msgApp.currentSendCount = Integer.parseInt(ss);
			index = ++end;
			end = t.length();
			if (end > index) {
				msgApp.sendCount = Integer.parseInt(t.substring(index, end));
			}
		}

		// m[0] is the background for this screen size, and m[1] to m[3] come from m1.png to
		// m3.png.
		m = new Image[4];
		// Defaults to the 240320 background with xy (0,0) when no size branch matches. The 1280
		// check comes last, so a matching screenw earlier in the chain takes precedence over
		// truew.
		String tem = "240320";
		xy[0] = 0;
		xy[1] = 0;
		if (Game.screenw == 427) {
			xy[0] = 224;
			xy[1] = 324;
			tem = "854480";
		} else if (Game.screenw == 400) {
			tem = "800480";
			xy[0] = 176;
			xy[1] = 310;
		} else if (Game.screenw == 320) {
			tem = "320240";
			xy[0] = 60;
			xy[1] = 163;
		} else if (Game.screenw == 480 && Game.truew == 480) {
			tem = "480320";
			xy[0] = 100;
			xy[1] = 208;
		} else if (Game.screenw == 480 && Game.truew == 960) {
			tem = "960540";
			xy[0] = 245;
			xy[1] = 363;
		} else if (Game.truew == 1280) {
			tem = "1280720";
			xy[0] = 245;
			xy[1] = 363;
		}
		m[0] = Tool.createImage(m[0], "/mainmenu/" + tem + ".png");

		for (byte i = 1; i < m.length; i++) {
			m[i] = Tool.createImage(m[i], "/mainmenu/m" + i + ".png");
		}

		currentSelect = 0;
		frame = 0;
		titleY = 0;
		// Ceiling of screenw / oneWidth: 427 / 20 is 21 remainder 7, so the count is 22.
		int count = Game.screenw / oneWidth;
		if (Game.screenw % oneWidth != 0) {
			count = count + 1;
		}

		currentA = 0;
		middleWidth = 0;
		// isMusic is set here from the billing SDK's music flag (40 or 0), which overwrites any
		// value assigned before this call.
		if (GameInterface.isMusicEnabled()) {
			GameCanvas.isMusic = 40;
		} else {
			GameCanvas.isMusic = 0;
		}
		if (GameCanvas.isMusic > 0) {
			GameCanvas.soundPlay.startSound(3);
			GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
			GameCanvas.soundPlay.playAgain();
		} else {
			GameCanvas.soundPlay.stopSound();
		}
		// The state is switched last, so paint draws the menu only after m has been loaded.
		GameCanvas.currentState = 21;
	}

	/**
	 * The codes -2/8 move the first visible line forward and wrap to 0 past the last line; -1/2
	 * move it back and wrap to the last line. Confirm/back codes drop the hint text and the cache
	 * and restore the state saved by gotoHelpMenu/gotoAboutMenu.
	 */
	static void helpAboutKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -2:
		case 8:
			if (itemIntroArray != null) {
				currentItemIntroSelected++;
				if (currentItemIntroSelected > itemIntroArray.length - 1) {
					currentItemIntroSelected = 0;
				}
			}
			break;
		case -1:
		case 2:
			if (itemIntroArray != null) {
				currentItemIntroSelected--;
				if (currentItemIntroSelected < 0) {
					currentItemIntroSelected = itemIntroArray.length - 1;
				}
			}
			break;
		case -7:
		case -6:
		case -5:
		case 5:
			GameCanvas.hintStr = null;
			itemIntroArray = null;
			GameCanvas.currentState = oldState;
			break;
		}
	}

	@Override
	public void keypressed(int KeyCode) {
		switch (GameCanvas.currentState) {
		case 0:
			musicHintKeyCode(KeyCode);
			break;
		case 21:
			mainMenuKeyCode(KeyCode);
			break;
		case 78:
		case 79:
			helpAboutKeyCode(KeyCode);
			break;
		// In a hint, confirm sets isOk and re-runs the handler of the screen that raised it
		// (hintOldState), so that handler takes its confirmed branch; -7 returns to that screen
		// instead.
		case 8:
			switch (KeyCode) {
			case -6:
			case -5:
			case 5:
				GameCanvas.isOk = true;
				switch (GameCanvas.hintOldState) {
				case 21:
					mainMenuKeyCode(KeyCode);
					break;
				case 122:
					gamesaveKeyCode(KeyCode);
					break;
				}
				break;
			case -7:
				GameCanvas.currentState = GameCanvas.hintOldState;
				keyreleased(KeyCode);
				break;
			}
			break;
		case 80:
			gameOptionKeyCode(KeyCode);
			break;
		case 122:
			gamesaveKeyCode(KeyCode);
			break;
		case 93:
			tuiScreenKeyPressed(KeyCode);
			break;
		}
	}

	/**
	 * Three slots that wrap in both directions. Confirm on a slot with text requests canvas 10. On
	 * an empty slot the first press asks whether to start a new game; once the hint's confirm has
	 * set isOk, the second pass resets slot, flag and game time and requests canvas 0.
	 * currentFrame is reset so the selected slot's text scrolls from its start.
	 */
	void gamesaveKeyCode(int KeyCode) {
		currentFrame = 0;
		int maxsave = 3;
		switch (KeyCode) {
		case -6:
		case -5:
		case 5:
			if (!GameCanvas.savestr[GameCanvas.savesel].equals("")) {
				game.nextCanvasID = 10;
			} else {
				if (!GameCanvas.isOk) {
					GameCanvas.gotoHint("没有记录，是否开始新游戏？");
				} else {
					GameCanvas.savesel = 0;
					GameCanvas.isOk = false;
					GameCanvas.gameTime = 0;
					game.nextCanvasID = 0;
				}
			}

			break;
		case -7:
			GameCanvas.savesel = 0;
			GameCanvas.currentState = 21;
			break;
		case -4:
		case -2:
		case 6:
		case 8:
			GameCanvas.savesel++;
			if (GameCanvas.savesel >= maxsave) {
				GameCanvas.savesel = 0;
			}
			break;
		case -3:
		case -1:
		case 2:
		case 4:
			GameCanvas.savesel--;
			if (GameCanvas.savesel < 0) {
				GameCanvas.savesel = maxsave - 1;
			}
			break;
		}
	}

	/**
	 * Any buySel below -900 makes drawGameIntro skip drawing, and it lies far enough below the end
	 * threshold to finish the scroll on that frame.
	 */
	void gameIntroKeyCode(int keyCode) {
		switch (keyCode) {
		case -7:
		case -6:
		case -5:
		case 5:
			buySel = -9999;
			break;
		}
	}

	void mainMenuKeyCode(int KeyCode) {

		switch (KeyCode) {
		case -6:
		case -5:
		case 5:
			// 0为新游戏，1为继续游戏，2设置，3为帮助，4关于游戏，5游戏推荐，6打开链接
			switch (currentSelect) {
			case 0:

				GameCanvas.savesel = 0;
				// Called for its side effect of refreshing GameCanvas.savestr; the returned flag
				// is not used here.
				isCanLoad();
				GameCanvas.gameTime = 0;
				game.nextCanvasID = 0;
				break;
			case 1:
				isCanLoad();
				GameCanvas.currentState = 122;
				GameCanvas.savesel = 0;

				break;
			case 2:
				gotoGameOption(GameCanvas.currentState);
				break;
			case 3:
				gotoHelpMenu(game);
				break;
			case 4:
				gotoAboutMenu(game);
				break;
			case 5:
				// Without recommendation data, the request goes to the activity as a handler
				// message with what = 1000.
				if (imgPathArray != null && imgPathArray.length > 0) {
					gotoTuiScreen();
				} else {
					Message msg = new Message();
					msg.what = 1000;
					LSCSActivity.intanse.mHandler.sendMessage(msg);
				}

				break;
			case 6:
				LSCSActivity.intanse.platformRequest(Game.url);
				break;
			}
			break;
		// Both direction pairs step one entry and wrap; with 6 entries, stepping back from 0 gives
		// 5.
		case -3:
		case 4:
			currentSelect--;
			if (currentSelect < 0) {
				currentSelect = maxMenuCount - 1;
			}
			break;
		case -4:
		case 6:
			currentSelect++;
			if (currentSelect >= maxMenuCount) {
				currentSelect = 0;
			}
			break;
		case -2:
		case 8:
			currentSelect++;
			if (currentSelect >= maxMenuCount) {
				currentSelect = 0;
			}
			break;
		case -1:
		case 2:
			currentSelect--;
			if (currentSelect < 0) {
				currentSelect = maxMenuCount - 1;
			}
			break;
		}
	}

	/**
	 * Opens the stores Game0 to Game2, creating any that are missing, and sets t[i] to 1 when
	 * store i holds records; each store is closed on both branches. It then reads three UTF
	 * strings from record 1 of the "save" store into savestr. The result is whether slot savesel
	 * has data: with savesel 2 and Game2 holding a record, it returns true. Any exception returns
	 * false.
	 */
	boolean isCanLoad() {
		try {
			int t[] = new int[3];
			RecordStore pRecord = RecordStore
					.openRecordStore(Game.gameName + "Game0", true);
			int allCount = pRecord.getNumRecords();
			if (allCount > 0) {
				pRecord.closeRecordStore();
				pRecord = null;
				t[0]++;
			}

			if (t[0] == 0) {
				pRecord.closeRecordStore();
			}
			pRecord = RecordStore.openRecordStore(Game.gameName + "Game1", true);
			allCount = pRecord.getNumRecords();
			if (allCount > 0) {
				pRecord.closeRecordStore();
				pRecord = null;
				t[1]++;
			}

			if (t[1] == 0) {
				pRecord.closeRecordStore();
			}
			pRecord = RecordStore.openRecordStore(Game.gameName + "Game2", true);
			allCount = pRecord.getNumRecords();
			if (allCount > 0) {
				pRecord.closeRecordStore();
				pRecord = null;
				t[2]++;
			}
			if (t[2] == 0) {
				pRecord.closeRecordStore();
			}
			// Cleared before the read, so a failed read leaves empty entries, which drawsave shows
			// as empty or auto-save.
			for (byte i = 0; i < 3; i++) {
				GameCanvas.savestr[i] = "";
			}
			pRecord = RecordStore.openRecordStore(Game.gameName + "save", true);
			try {
				byte a[] = pRecord.getRecord(1);
				ByteArrayInputStream bisMain = new ByteArrayInputStream(a);
				DataInputStream dosMain = new DataInputStream(bisMain);
				for (byte i = 0; i < 3; i++) {
					GameCanvas.savestr[i] = dosMain.readUTF();
				}
				pRecord.closeRecordStore();
			} catch (Exception e) {
				pRecord.closeRecordStore();
			}
			if (t[GameCanvas.savesel] == 1) {
				return true;
			} else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void keyreleased(int i) {

	}

	/**
	 * While cW >= 0 it only draws the wipe: ceil(screenw / 10) bars of width cW, 10 px apart (43
	 * bars at 427 wide). After that, itemIntroArray must already hold the lines, because this
	 * method does not build it. Lines sit at buySel + i * strHeight, and only those near the clip
	 * band are drawn. buySel drops 2 per frame; with 20 lines of 16 px, the screen ends once
	 * buySel < 5 - 320 and requests canvas 1 in state 21.
	 */
	void drawGameWin(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		int strHeight = Game.font.getHeight();

		int allWidth = Game.screenw - 10;
		int c = (Game.screenw / 10);
		if (Game.screenw % 10 != 0) {
			c = c + 1;
		}
		int topHeight = 5;
		if (cW >= 0) {
			for (int i = 0; i < c; i++) {
				g.fillRect(i * 10, 0, cW, topHeight);
			}
			cW--;
			return;
		}

		int allHeight = Game.screenh - topHeight;

		int sX = ((Game.screenw - allWidth) >> 1);
		if (buySel > -900) {
			g.setClip(0, topHeight, Game.screenw, allHeight);
			g.setColor(0XFFFFFF);
			for (int i = 0; i < itemIntroArray.length; i++) {
				if (buySel + i * strHeight > topHeight - strHeight
						&& buySel + i * strHeight < Game.screenh + strHeight) {
					g.drawString(itemIntroArray[currentItemIntroSelected + i],
							sX, buySel + i * strHeight, 0);
				}
			}
			g.setClip(0, 0, Game.screenw, Game.screenh);
		}

		buySel = buySel - 2;
		if (buySel < topHeight - itemIntroArray.length * strHeight) {
			itemIntroArray = null;
			game.nextCanvasID = 1;
			game.state = 21;
		}

		GameCanvas.drawButton(g, true, true);
		g.setColor(oldColor);
	}

	/**
	 * Same wipe and scroll as drawGameWin. On the first scroll frame it wraps gameIntro to the
	 * screen width and starts buySel at screenh, so the text rises from the bottom. At the end it
	 * drops both texts and requests canvas 0.
	 */
	void drawGameIntro(Graphics g) {
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		int strHeight = Game.font.getHeight();

		int allWidth = Game.screenw - 10;
		int c = (Game.screenw / 10);
		if (Game.screenw % 10 != 0) {
			c = c + 1;
		}
		int topHeight = 5;
		if (cW >= 0) {
			for (int i = 0; i < c; i++) {
				g.fillRect(i * 10, 0, cW, topHeight);
			}
			cW--;
			return;
		}

		int allHeight = Game.screenh - topHeight;

		if (itemIntroArray == null) {
			itemIntroArray = Tool.getStringArray(gameIntro, allWidth, GameCanvas.game,
					Game.font.stringWidth("一"));
			currentItemIntroSelected = 0;
			buySel = Game.screenh;
		}

		int sX = ((Game.screenw - allWidth) >> 1);
		if (buySel > -900) {
			g.setClip(0, topHeight, Game.screenw, allHeight);
			g.setColor(0XFFFFFF);
			for (int i = 0; i < itemIntroArray.length; i++) {
				if (buySel + i * strHeight > topHeight - strHeight
						&& buySel + i * strHeight < Game.screenh + strHeight) {
					g.drawString(itemIntroArray[currentItemIntroSelected + i],
							sX, buySel + i * strHeight, 0);
				}
			}
			g.setClip(0, 0, Game.screenw, Game.screenh);
		}

		buySel = buySel - 2;
		if (buySel < topHeight - itemIntroArray.length * strHeight) {
			itemIntroArray = null;
			gameIntro = null;
			game.nextCanvasID = 0;

		}

		GameCanvas.drawButton(g, true, true);
		g.setColor(oldColor);
	}

	/**
	 * Chooses "help" or "help_D" by Game.IsPinShen. It clears the cache so drawHelpAbout wraps the
	 * new text, and resets rollStep.
	 */
	static void gotoHelpMenu(Game game) {
		oldState = GameCanvas.currentState;
		String helpStr = game
				.getTextByUTF(Game.IsPinShen ? "help" : "help_D");
		GameCanvas.hintStr = helpStr.substring(0, helpStr.length());
		GameCanvas.currentState = 78;
		itemIntroArray = null;
		GameCanvas.rollStep = 1;
	}

	void gotoAboutMenu(Game game) {
		oldState = GameCanvas.currentState;
		String aboutStr = game.getTextByUTF("/tt");
		int index = aboutStr.indexOf("@about=", 0);
		index = aboutStr.indexOf("=", index);
		int end = aboutStr.indexOf("\r\n", index);
		GameCanvas.hintStr = aboutStr.substring(index + 1, end);
		GameCanvas.currentState = 79;
		itemIntroArray = null;
	}

	/**
	 * Draws a fixed 176x208 panel centred on screen. The first character of hintStr is skipped
	 * before wrapping. introSize lines fit in the 149 px box: at strHeight 16 that is 9 lines,
	 * offsetY is 205 - 144 = 61, and the first line lands at sY + 20 + 30. The arrows show only
	 * when lines exist above or below, and they bob 1 px every 6 ticks.
	 */
	static void drawHelpAbout(Graphics g) {
		Game.NowKeyCt = 4;
		int w = Game.screenw;
		int h = Game.screenh;
		int allHeight = 208, allWidth = 176;
		int sX = ((w - allWidth) >> 1);
		int sY = ((h - allHeight) >> 1);
		int strHeight = Game.font.getHeight();
		GameCanvas.drawBookRect(g, sX, sY, allWidth, allHeight);
		GameCanvas.drawBookRect3(g, sX + 18, sY + 45, 140, 149);
		if (GameCanvas.currentState == 78) {
			GameCanvas.drawTaitou(g, (w - 108) / 2, sY + 15, "游戏帮助");
		} else {
			GameCanvas.drawTaitou(g, (w - 108) / 2, sY + 15, "关于游戏");
		}
		if (itemIntroArray == null) {
			String str = GameCanvas.hintStr;
			str = str.substring(1, str.length());
			int oneWidth = allWidth - 40;
			itemIntroArray = Tool.getStringArray(str, oneWidth, GameCanvas.game,
					Game.font.stringWidth("一"));
			currentItemIntroSelected = 0;
		}

		if (currentItemIntroSelected > 0) {
			Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, Sprite.TRANS_ROT90, sX + 81,
					sY + 42 - 7 + currentFrame / 6 % 2, 0);
		}
		if (currentItemIntroSelected < itemIntroArray.length - 1) {
			Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10, Sprite.TRANS_ROT270, sX + 81,
					sY + allHeight - 10 - currentFrame / 6 % 2, 0);
		}
		int introSize = 149 / strHeight;
		int offsetY = 205 - introSize * strHeight;
		g.setColor(0x000000);
		for (int i = 0; i < introSize; i++) {
			if (currentItemIntroSelected + i < itemIntroArray.length) {
				Tool.drawCustomStr(GameCanvas.game, g, itemIntroArray[currentItemIntroSelected + i],
						sX + 20, sY + 20 + i * strHeight
								+ (offsetY / 2), 0,
						Game.font);
			}
		}

		GameCanvas.drawButton(g, true, true);
	}

	@Override
	public void paint(Graphics g) {

		switch (GameCanvas.currentState) {
		case 0:
			drawMusicHint(g);
			break;
		case 21:
			drawMainMenu(g);
			break;
		case 80:
			drawGameOption(g);
			break;
		case 78:
		case 79:
			drawHelpAbout(g);
			break;
		case 7:
		case 8:
			GameCanvas.drawHint(g);
			break;
		case 122:
			drawsave(g);
			break;
		// A GameCanvas is constructed for game on each such paint just to draw the loading bar.
		case 15:
			(new GameCanvas(game)).drawLoadingBar(g);
			break;
		case 93:
			drawTuiScreen(g);
			break;
		case 81:
		case 82:
			drawGameWin(g);
			break;
		}
	}

	/**
	 * Shows three slot boxes 46 px apart, and the selected one gets two outlines. Slot text is
	 * wrapped and clipped to its box. The selected slot's text rises by currentFrame per paint;
	 * once it has passed its full height (48 for 3 lines of 16 px), it restarts at -41, the box
	 * height, and re-enters from below. Empty slots show "空", except slot 2 which shows "自动存档".
	 */
	static void drawsave(Graphics g) {
		GameCanvas.drawShopBg(g);
		Game.NowKeyCt = 6;
		int w = Game.screenw;
		int h = Game.screenh;
		int allWidth = 176;
		int allHeight = 208;
		int strh = Game.font.getHeight();
		int sx = ((w - allWidth) >> 1);
		int sy = ((h - allHeight) >> 1);
		GameCanvas.drawBookRect(g, sx, sy, allWidth, allHeight);
		GameCanvas.drawTaitou(g, (w - 108) / 2, sy + 15, "游戏储存");
		for (byte i = 0; i < 3; i++) {
			GameCanvas.drawBookRect3(g, sx + 22, sy + 44 + i * 46, 132, 41);
			if (i == GameCanvas.savesel) {
				g.setColor(0XCA06E7);
				g.drawRect(sx + 21, sy + 43 + i * 46, 134, 43);
				g.drawRect(sx + 20, sy + 42 + i * 46, 136, 45);
			}
			g.setColor(0X7E553A);
			if (GameCanvas.savestr[i] != null
					&& !GameCanvas.savestr[i].equals("")) {
				String[] ss = Tool.getStringArray(GameCanvas.savestr[i],
						w - 50, GameCanvas.game, Game.font.stringWidth("一"));
				g.setClip(sx + 23, sy + 45 + i * 46, 130, 39);
				g.setColor(0X2D1555);
				for (byte j = 0; j < ss.length; j++) {
					Tool.drawCustomStr1(
							GameCanvas.game,
							g,
							ss[j],
							sx + 25,
							sy
									+ 49
									+ i
									* 46
									+ j
									* strh
									- (i == GameCanvas.savesel ? currentFrame
											: 0), 0, Game.font);
				}
				if (i == GameCanvas.savesel)
					currentFrame++;
				if (i == GameCanvas.savesel && currentFrame > (ss.length * strh)) {
					currentFrame = -41;
				}
				g.setClip(0, 0, w, h);
			} else {
				g.setColor(0X2D1555);
				if (i == 2) {
					g.drawString("自动存档", (w - Game.font.stringWidth("自动存档"))
							/ 2, sy + 44 + i * 46 + ((41 - strh) >> 1),
							0);
				} else {
					g.drawString("空", (w - Game.font.stringWidth("空")) / 2,
							sy + 44 + i * 46 + ((41 - strh) >> 1),
							0);
				}

			}
		}
		GameCanvas.drawButton(g, true, true);
	}

	/**
	 * m[1] is a strip of 52 px rows, and the row for currentSelect is drawn (3 gives source y
	 * 156). The arrows from m[2] sit 18 px either side, the left one mirrored. Taps are hit-tested
	 * here during paint: left of the strip maps to -3, the strip to -5 and the right 100 px to -4.
	 * The pointer is then reset to -1 so that one tap acts once.
	 */
	void drawMainMenu(Graphics g) {
		Game.NowKeyCt = 2;
		int oldColor = g.getColor();
		int w = game.getWidth();
		int h = game.getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.drawImage(m[0], (w - m[0].getWidth()) >> 1,
				(h - m[0].getHeight()) >> 1, 0);
		int oneh = 52;
		int xx = (w - m[1].getWidth()) >> 1;
		int yy = h - 110; 
		Tool.drawRegion(g, m[1], 0, oneh * currentSelect, m[1].getWidth(),
				oneh, Sprite.TRANS_NONE, xx, yy, 0);
		Tool.drawRegion(g, m[2], 0, 0, m[2].getWidth(), m[2].getHeight(),
				Sprite.TRANS_NONE, xx + m[1].getWidth() + 18, yy + 6,0);
		Tool.drawRegion(g, m[2], 0, 0, m[2].getWidth(), m[2].getHeight(), Sprite.TRANS_MIRROR,
				xx -18 - m[2].getWidth(), yy + 6, 0);
		g.setColor(oldColor);
	if (game.isinrect(Game.PointerX, Game.PointerY, 0, yy, xx-18, 110)) {
			keypressed(-3);
			Game.PointerX = -1;
			Game.PointerY = -1;
		} else if (game.isinrect(Game.PointerX, Game.PointerY, xx, yy, m[1].getWidth(), 110)) {
			keypressed(-5);
			Game.PointerX = -1;
			Game.PointerY = -1;
		} else if (game.isinrect(Game.PointerX, Game.PointerY, xx+m[1].getWidth()+18, yy, 100, 110)) {
			keypressed(-4);
			Game.PointerX = -1;
			Game.PointerY = -1;
		}
	}

	@Override
	public void release() {
		// Drops the images, the text cache and the singleton reference.
		System.gc();
		m = null;
		itemIntroArray = null;
		mMenu = null;
		System.gc();
	}

	@Override
	public void showNotify() {
	}

	void updateMainMenu() {
		updateFrame++;
		if (updateFrame > 1000) {
			updateFrame = 0;
		}
		yunframe++;
	}

	/**
	 * In state 0 this calls gotoMainMenu, which sets state 21, so the sound prompt lasts only
	 * until the first update tick.
	 */
	@Override
	public void updateFrame() {
		currentFrame++;
		if (currentFrame > 1000) {
			currentFrame = 0;
		}
		switch (GameCanvas.currentState) {
		case 21:
			updateMainMenu();
			break;
		case 80:
			GameCanvas.updateFrame++;
			if (GameCanvas.updateFrame > 1000) {
				GameCanvas.updateFrame = 0;
			}
			break;
		case 8:
			GameCanvas.updateCChange();
			break;
		case 7:
			GameCanvas.updateAutoHint2();
			break;
		case 0:
			gotoMainMenu();
			break;
		case 93:
			updateTuiScreen();
			break;
		}
	}

	void drawMusicHint(Graphics g) {
		Game.NowKeyCt = 1;
		g.setColor(0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		g.setColor(0XFFFFFF);
		int strHeight = Game.font.getHeight();
		String str = "是否开启声音？";
		g.drawString(str, (Game.screenw - Game.font.stringWidth(str)) >> 1,
				Game.screenh >> 1, 0);
		str = "是";
		g.drawString(str, 0, Game.screenh - strHeight, 0);
		str = "否";
		g.drawString(str, Game.screenw - Game.font.stringWidth(str), Game.screenh
				- strHeight, 0);
		str = "默认否";
		g.drawString(str, (Game.screenw - Game.font.stringWidth(str)) >> 1,
				Game.screenh - strHeight, 0);
	}

	void gotoMainMenu() {
		initMainMenu();
	}

	void gotoMainMenu2() {
		gotoMainMenu();
	}

	void gotoMusicHint() {
		GameCanvas.currentState = 0;
	}

	/**
	 * Draws five bars, the first a / 20 of them filled (40 gives 2). Bar i sits at x + 6i and is
	 * 4i tall, with every bottom at y + 20.
	 */
	static void drawvolume(Graphics g, int x, int y, int a) {
		int t = a / 20;
		int len = 4;
		int oldcolour = g.getColor();
		for (byte i = 1; i < 6; i++) {
			if (i <= t) {
				g.setColor(0XFF4564);
				g.fillRect(x + i * 3 * 2, y + (5 - i) * len, len, i * len);
			} else {
				g.setColor(0XFF4564);
				g.drawRect(x + i * 3 * 2, y + (5 - i) * len, len, i * len);
			}
		}
		g.setColor(oldcolour);
	}

	/**
	 * Y of the first scrolling line in drawGameWin/drawGameIntro; values below -900 mean stopped.
	 */
	int buySel;

	/**
	 * The panel grows from its centre over five paints as rollStep goes 1 to 5, with width
	 * rollStep * 140 / 5 (56 at step 2). The rows, arrows and hand cursor appear only at step 5.
	 */
	static void drawGameOption(Graphics g) {
		Game.NowKeyCt = 3;
		int oldColor = g.getColor();
		int allWidth = 140;
		int strHeight = Game.font.getHeight();
		int allHeight = strHeight * 2 + 30;
		int sX = ((Game.screenw - allWidth) >> 1);
		int sY = ((Game.screenh - allHeight) >> 1);
		GameCanvas.drawBookRect5(
				g,
				(allWidth - GameCanvas.rollStep * allWidth / 5) / 2 + sX,
				(allHeight - GameCanvas.rollStep * allHeight / 5) / 2 + sY,
				GameCanvas.rollStep * allWidth / 5, GameCanvas.rollStep
						* allHeight / 5);
		if (GameCanvas.rollStep < 5) {
			GameCanvas.rollStep++;
		}
		if (GameCanvas.rollStep >= 5) {
			int tempX = sX + 20;
			String str = "音乐";
			g.setColor(0XFF4564);
			g.drawString(str, tempX, sY + 13, 0);
			tempX += 50;
			if (sel == 0) {
				Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10,
						Sprite.TRANS_NONE, tempX
								+ GameCanvas.updateFrame / 5 % 2, ((20 - GameCanvas.imgui[21].getHeight()) >> 1)
								+ sY + 13, 0);
			}
			tempX += 10;
			drawvolume(g, tempX, sY + 14, GameCanvas.isMusic);
			tempX += 42;
			if (sel == 0) {
				Tool.drawRegion(g, GameCanvas.imgui[21], 0, 0, 6, 10,
						Sprite.TRANS_MIRROR, tempX
								- GameCanvas.updateFrame / 5 % 2, ((20 - GameCanvas.imgui[21].getHeight()) >> 1)
								+ sY + 13, 0);
			}
			tempX = sX + 20;
			str = "返回";
			g.setColor(0XFF4564);
			g.drawString(str, tempX, sY + 13 + strHeight, 0);
			g.drawImage(GameCanvas.imgHand, sX, sY + 14 + sel * strHeight, 0);
		}
		GameCanvas.drawButton(g, true, false);
		g.setColor(oldColor);
	}

	/**
	 * Stores the state to return to in isNeedBackItem and restarts the grow-in animation.
	 */
	static void gotoGameOption(int next) {
		GameCanvas.isNeedBackItem = next;
		sel = 0;
		GameCanvas.currentState = 80;
		GameCanvas.rollStep = 1;
	}

	static void gameOptionKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -7:
		case -6:
		case -5:
		case 5:
			// Confirm or back applies the chosen volume by restarting sound -1 or 3, picked by
			// whether imgMapBuffer1 exists, or by stopping it at 0, then returns to the saved
			// state.
			if (GameCanvas.isMusic > 0) {
				if (GameCanvas.imgMapBuffer1 != null)
					GameCanvas.soundPlay.startSound(-1);
				else
					GameCanvas.soundPlay.startSound(3);
				GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
				GameCanvas.soundPlay.playAgain();
			} else {
				GameCanvas.soundPlay.stopSound();
			}
			GameCanvas.currentState = GameCanvas.isNeedBackItem;
			break;
		case -3:
		case 4:
			if (sel == 0) {
				// Volume moves in steps of 20, clamped to 0 and maxVolume (100).
				GameCanvas.isMusic -= 20;
				if (GameCanvas.isMusic < 0) {
					GameCanvas.isMusic = 0;
				}
			}
			break;
		case -4:
		case 6:
			if (sel == 0) {
				GameCanvas.isMusic += 20;
				if (GameCanvas.isMusic > maxVolume)
					GameCanvas.isMusic = maxVolume;

			}
			break;
		case -2:
		case 8:
			// The selection toggles between the volume row and the back row.
			sel++;
			if (sel > 1) {
				sel = 0;
			}
			break;
		case -1:
		case 2:
			sel--;
			if (sel < 0) {
				sel = 1;
			}
			break;
		}
	}

	/**
	 * Each branch marks IsCanOpen, sets isMusic and enters the menu; -6 chooses 40 and the other
	 * codes choose 0.
	 */
	void musicHintKeyCode(int KeyCode) {
		switch (KeyCode) {
		case -7:
		case -5:
		case 5:
			IsCanOpen = true;
			GameCanvas.isMusic = 0;
			gotoMainMenu();
			break;
		case -6:
			IsCanOpen = true;
			GameCanvas.isMusic = 40;
			gotoMainMenu();
			break;
		}
	}

	/**
	 * Restarts the scroll at buySel 0 and the wipe at cW 10.
	 */
	void gotoGameOver() {
		GameCanvas.currentState = 82;
		itemIntroArray = null;
		buySel = 0;
		cW = 10;
	}

	/**
	 * Resets the same scroll fields as gotoGameOver, but sets state 1.
	 */
	void gotoGameWin() {

		GameCanvas.currentState = 1;
		itemIntroArray = null;
		buySel = 0;
		cW = 10;
	}

	/**
	 * One random index t selects the link and the text together. The text is wrapped to screen
	 * width minus 10 and starts just below the screen.
	 */
	void gotoTuiScreen() {
		int t = Tool.GetRndNum(GameCanvas.rnd, imgPathArray.length);

		txtY = Game.screenh;
		gotoUrl = urlArray[t];
		txtArray = Tool.getStringArray(introArray[t], Game.screenw - 10, GameCanvas.game,
				Game.font.stringWidth("一"));

		GameCanvas.currentState = 93;
	}

	void drawTuiScreen(Graphics g) {
		Game.NowKeyCt = 5;
		int oldColor = g.getColor();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
		g.setColor(0xffffff);
		int strHeight = Game.font.getHeight();
		for (int i = 0; i < txtArray.length; i++) {
			g.drawString(txtArray[i], 5, txtY + i * strHeight, 0);
		}
		// Painting black over the top 60 px and the label row leaves the scrolling text visible
		// only between them.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, Game.screenw, 60);
		g.fillRect(0, Game.screenh - strHeight, Game.screenw, strHeight);
		g.setColor(0xffffff);
		g.drawString("去看看", 0, Game.screenh - strHeight, 0);
		g.drawString("退出", Game.screenw - Game.font.stringWidth("退出"),
				Game.screenh - strHeight, 0);
		g.setColor(oldColor);
	}

	/**
	 * Moves up 1 px per tick. With 10 lines of 16 px, it wraps back to the bottom once txtY drops
	 * below 60 - 160 = -100.
	 */
	void updateTuiScreen() {
		txtY = txtY - 1;
		int strHeight = Game.font.getHeight();
		if (txtY < 60 - txtArray.length * strHeight) {
			txtY = Game.screenh;
		}
	}

	/**
	 * Confirm opens the link and then stops the game thread; -7 only stops the thread. Exceptions
	 * from stopthread are ignored.
	 */
	void tuiScreenKeyPressed(int KeyCode) {
		switch (KeyCode) {
		case -6:
		case -5:
		case 5:
			LSCSActivity.intanse.platformRequest(gotoUrl);
			try {
				game.stopthread();
			} catch (Exception e) {
			}
			break;
		case -7:
			try {
				game.stopthread();
			} catch (Exception e) {
			}

			break;

		}

	}

	/**
	 * Touch ids are mapped through the keycontrol row for NowKeyCt, which the current painter
	 * sets. Case 2 does nothing because drawMainMenu handles taps itself. In case 6 the save
	 * screen maps id 0 to -6, id 1 to -7, and ids from 2 up to slot id - 2.
	 */
	@Override
	public void KeyPresscontrol(int id, int value) {
		switch (Game.NowKeyCt) {
		case 2:

			break;

		case 6:
			if (id == 0) {
				keypressed(-6);
			} else if (id == 1) {
				keypressed(-7);
			} else {
				// first tap selects a slot, second tap on the same slot confirms it
				if (GameCanvas.savesel != id - 2) {
					GameCanvas.savesel = id - 2;
				} else {
					keypressed(-5);
				}
			}
			break;
		default:
			keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[id]);
			break;
		}
	}

	@Override
	public void KeyReleasecontrol(int id) {

	}

}
