/*
 * Holds the static state and drawing helpers shared by the units, and runs game play itself.
 * Game.tick calls updateFrame and then paint, which dispatches on currentState through draw;
 * keypressed dispatches on the same state. init needs the GameData tables (manInfo, monsterAtt,
 * mapValue) already loaded. It resets the shared statics, builds the party and paints the map
 * tiles into imgMapBuffer1, which release drops. Overlays are state changes: gotoHint enters 8,
 * gotoAutoHint enters 7, and goBack pops backVec. moveMan tests the collision rect of the man's
 * animation frame against map tiles.
 */
package com.ZENTADEX.MDTX;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state and drawing helpers of all units, and the game-play unit (canvas 0 and 10):
 * state 2 is play on the map, 3 the in-game menu.
 */
public class GameCanvas implements GameUnit {
	static Game game;
	/**
	 * Shared across units; values seen here are 2 play, 3 in-game menu, 7 timed hint, 8 yes/no
	 * hint, 15 loading, 80 options, 84 shop.
	 */
	static int currentState;
	static KeyControl[] keycontrol;
	static int isMusic = 0;
	static Image imgMapBuffer1 = null;
	static SoundPlay soundPlay = new SoundPlay();
	static String[] savestr = { "", "", "" };
	static int savesel = 0;
	static boolean isOk = false;
	static int hintOldState;
	static int gameTime = 0;
	static String hintStr;
	/**
	 * Panel open step from 1 to 5; drawbegin draws the panel at rollStep/5 of its full size.
	 */
	static int rollStep = 1;
	static Image[] imgui = new Image[22];
	static Image[] word = new Image[11];
	static Image imgHand;
	static int isNeedBackItem;
	static int updateFrame = 0;
	static Random rnd = new Random();
	static achievInfo[] achiev;
	static boolean nback = false;
	static int isDouble = 1, getMoney = 1, getShengwang = 1;
	static int money = 0, allmoney = 0;
	static boolean isCannotouch = false, isKey = false, isadd = false;
	/**
	 * Entries are "state@..." strings; goBack uses only the number before the '@'.
	 */
	static Vector<String> backVec = new Vector<String>();
	static int currentEvent = 0;
	static int loadingcase = 0;
	static int autoOldState, autoTime, loadHint;
	static final String[] gameMenu = { "继续游戏", "商店", "游戏设置", "保存游戏", "返回主菜单" };

	Vector<monster> allMonsterVec = new Vector<monster>();
	Vector<item> bagVec = new Vector<item>();
	boolean[] isfunopen = new boolean[8];
	MapMan mainMan;
	/**
	 * yudi true means walking and false means flying; it sets the step length, the wall rule and
	 * the man's colour.
	 */
	boolean isset = false, yudi = true;
	int yesID = 0, noID = 0, fightState = 0, tianfu = 0, menuSel = 0;
	int[] ourInitXArray = new int[3];
	GameAttack gameAttack;

	GameCanvas(Game game) {
		GameCanvas.game = game;
	}

	/** Loads the shared UI images and builds the 20 touch layouts. */
	static void initMustFirstImg() {
		imgui[6] = Tool.createImage(imgui[6], "/ui/6.png");
		imgui[21] = Tool.createImage(imgui[21], "/ui/21.png");
		word[10] = Tool.createImage(word[10], "/ui/word10.png");
		imgHand = Tool.createImage(imgHand, "/ui/hand.png");
		// Soft-key areas are a fifth of the screen in the bottom corners: at 427x240, cw is 85 and
		// ch is 48, so left is (0,192,85,48).
		int w = Game.screenw, h = Game.screenh, cw = w / 5, ch = h / 5;
		Rect left = new Rect(0, h - ch, cw, ch), right = new Rect(w - cw, h - ch, cw, ch);
		keycontrol = new KeyControl[20];
		for (short i = 0; i < keycontrol.length; i++) {
			KeyControl k = keycontrol[i] = new KeyControl();
			k.id = i;
			if (i == 6) {
				// the save slots: soft keys, then the three boxes as mainMenu.drawsave places them
				int sx = (w - 176) >> 1, sy = (h - 208) >> 1;
				k.key = new int[] { -6, -7, -5, -5, -5 };
				k.rect = new Rect[] { left, right, new Rect(sx + 22, sy + 44, 132, 41),
						new Rect(sx + 22, sy + 90, 132, 41), new Rect(sx + 22, sy + 136, 132, 41) };
			} else {
				// Rects pair with keys by index: soft left, soft right, up, down, left, right,
				// fire. Because Game takes the first hit, a corner is a soft key, the top strip
				// beats the left strip, and any other spot is fire.
				k.key = new int[] { -6, -7, -1, -2, -3, -4, -5 };
				k.rect = new Rect[] { left, right, new Rect(0, 0, w, h / 4), new Rect(0, h - h / 4, w, h / 4),
						new Rect(0, 0, w / 4, h), new Rect(w - w / 4, 0, w / 4, h), new Rect(0, 0, w, h) };
			}
			// One flag per key of the layout, all false at start.
			k.iscanflig = new boolean[k.key.length];
		}
	}

	static void updateLoadingBar(boolean b) {
		currentState = 15;
		game.moveStep = 0;
		// Any of 0..99; drawLoadingBar reduces it modulo the hint count.
		loadHint = rnd.nextInt(100);
	}

	/** Draws the bar and one hint, advancing game.moveStep toward the screen width. */
	void drawLoadingBar(Graphics g) {
		int w = Game.screenw, h = Game.screenh;
		// Grows by a sixteenth of the width per paint, capped at the width: at 427 the step is 26,
		// so the bar is full on the 17th paint.
		game.moveStep = Math.min(w, game.moveStep + w / 16);
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setColor(0x3080FF);
		g.fillRect(0, h - 24, game.moveStep, 8);
		if (GameData.hintTxt != null) {
			g.setColor(0xFFFFFF);
			g.drawString(GameData.hintTxt[loadHint % GameData.hintTxt.length][0], 4, h - 48, 0);
		}
	}

	static void drawBookRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xE8D8B0);
		g.fillRect(x, y, w, h);
		g.setColor(0x7E553A);
		g.drawRect(x, y, w - 1, h - 1);
	}

	static void drawBookRect3(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xFFF8E8);
		g.fillRect(x, y, w, h);
		g.setColor(0xB08850);
		g.drawRect(x, y, w - 1, h - 1);
	}

	static void drawBookRect5(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x281838);
		g.fillRect(x, y, w, h);
		g.setColor(0xE0C080);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/** A 108-pixel title bar. */
	static void drawTaitou(Graphics g, int x, int y, String s) {
		g.setColor(0x7E553A);
		g.fillRect(x, y, 108, 22);
		g.setColor(0xFFFFFF);
		// Centres the text in the 108x22 bar using the font's width and height.
		g.drawString(s, x + ((108 - Game.font.stringWidth(s)) >> 1), y + ((22 - Game.font.getHeight()) >> 1), 0);
	}

	static void drawShopBg(Graphics g) {
		g.setColor(0x202838);
		g.fillRect(0, 0, Game.screenw, Game.screenh);
	}

	static void drawButton(Graphics g, boolean left, boolean right) {
		int y = Game.screenh - Game.font.getHeight() - 2;
		g.setColor(0xFFFFFF);
		if (left) {
			g.drawString("确定", 2, y, 0);
		}
		if (right) {
			g.drawString("返回", Game.screenw - Game.font.stringWidth("返回") - 2, y, 0);
		}
	}

	/** Grows the panel while isadd, shrinks it otherwise; true when fully open. */
	static boolean drawbegin(Graphics g, int w, int h) {
		// One step per call, so opening from 1 to 5 takes four calls; e.g. w=200 draws 40 wide at
		// step 1 and 200 at step 5.
		if (isadd && rollStep < 5) {
			rollStep++;
		} else if (!isadd && rollStep > 1) {
			rollStep--;
		}
		int cw = rollStep * w / 5, ch = rollStep * h / 5;
		drawBookRect(g, (Game.screenw - cw) >> 1, (Game.screenh - ch) >> 1, cw, ch);
		return isadd && rollStep >= 5;
	}

	/** Pops the state pushed as "state@..." onto backVec. */
	static void goBack() {
		if (!backVec.isEmpty()) {
			// Stack order: the last pushed entry is restored, and an empty stack leaves the state
			// unchanged.
			String s = backVec.remove(backVec.size() - 1);
			currentState = Integer.parseInt(s.substring(0, s.indexOf('@')));
		}
	}

	/** The yes/no hint, state 8. */
	static void gotoHint(String s) {
		// Remembers the state to return to, and restarts the answer flag and the roll animation.
		hintOldState = currentState;
		hintStr = s;
		isOk = false;
		rollStep = 1;
		currentState = 8;
	}

	static void updateCChange() {
		if (rollStep < 5) {
			rollStep++;
		}
	}

	/** A hint shown for a short while (state 7), then back to the state it came from. */
	static void gotoAutoHint(String s, Image img) {
		// While a timed hint is already showing, the first return state is kept, so chained hints
		// never return to 7 itself.
		if (currentState != 7) {
			autoOldState = currentState;
		}
		hintStr = s;
		// 20 frames, about one second at the 50 ms tick.
		autoTime = 20;
		currentState = 7;
	}

	static void updateAutoHint2() {
		if (--autoTime <= 0) {
			currentState = autoOldState;
			// nback also pops backVec once the hint ends, so the return can be one level further
			// back.
			if (nback) {
				nback = false;
				goBack();
			}
		}
	}

	static void drawHint(Graphics g) {
		int w = Game.screenw - 80, strh = Game.font.getHeight();
		// Wraps to the panel width minus 16 px of padding, counted in full-width characters; at
		// 427 logical pixels that is 331 / charWidth characters a line.
		String[] lines = Tool.getStringArray(hintStr, w - 16, game, Game.font.stringWidth("一"));
		int h = lines.length * strh + 16;
		int y = (Game.screenh - h) >> 1;
		drawBookRect5(g, 40, y, w, h);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 48, y + 8 + i * strh, 0);
		}
		if (currentState == 8) {
			drawButton(g, true, true);
		}
	}

	/** Music for the map (-1) or the menu (3) at volume isMusic, or none at 0. */
	static void playMusic(int id) {
		// isMusic is both the on switch and the volume, 0..100 (SoundPlay divides it by 100); 0
		// stops whatever is playing.
		if (isMusic > 0) {
			soundPlay.startSound(id);
			soundPlay.setVolume(isMusic);
			soundPlay.playAgain();
		} else {
			soundPlay.stopSound();
		}
	}

	/** A new game, or with loadingcase 10 the slot savesel loaded over it. */
	public void init() {
		// The statics outlive a game, so each new or loaded game resets them here.
		isDouble = getMoney = getShengwang = 1;
		isCannotouch = isKey = nback = false;
		money = allmoney = 0;
		backVec.removeAllElements();
		mainMan = new MapMan();
		mainMan.currentX = Integer.parseInt(GameData.manInfo[0][0]);
		mainMan.currentY = Integer.parseInt(GameData.manInfo[0][1]);
		// Only monster rows whose eighth field is "1" start in the party.
		for (String[] row : GameData.monsterAtt) {
			if (row[7].equals("1")) {
				allMonsterVec.addElement(new monster(row));
			}
		}
		// Loading runs after the defaults are set, so saved values overwrite them, and before the
		// map image is built.
		if (loadingcase == 10) {
			new saveAndLoad(this, game).loadGame();
		}
		msgApp.loadAllReadyBuy();
		int cols = mapInt(0), rows = mapInt(1), t = mapInt(2);
		imgMapBuffer1 = Image.createImage(cols * t, rows * t);
		Graphics g = imgMapBuffer1.getGraphics();
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				g.setColor(GameData.mapValue[1 + y][0].charAt(x) == '0' ? 0x4C9A3C : 0x6A4A2A);
				g.fillRect(x * t, y * t, t, t);
			}
		}
		currentState = 2;
		playMusic(-1);
	}

	static int mapInt(int i) {
		return Integer.parseInt(GameData.mapValue[0][i]);
	}

	public void release() {
		imgMapBuffer1 = null;
	}

	public void updateFrame() {
		if (++updateFrame > 1000) {
			updateFrame = 0;
		}
		switch (currentState) {
		case 2:
			// gameTime counts only frames played on the map.
			gameTime++;
			break;
		case 7:
			updateAutoHint2();
			break;
		}
	}

	public void paint(Graphics g) {
		draw(g, currentState);
	}

	void draw(Graphics g, int state) {
		switch (state) {
		case 2:
			drawPlay(g);
			break;
		case 3:
			drawPlay(g);
			drawGameMenu(g);
			break;
		case 7:
			// The timed hint first draws the state it covers (recursively), then the hint on top.
			draw(g, autoOldState);
			drawHint(g);
			break;
		case 80:
			drawPlay(g);
			mainMenu.drawGameOption(g);
			break;
		case 84:
			msgApp.drawSmsShop(g, this);
			break;
		}
	}

	/** The map around the man, the man (yellow while flying) and the money. */
	void drawPlay(Graphics g) {
		// Sets the touch layout as a side effect; state 3 draws the play screen and then the menu,
		// so the menu's layout 8 wins.
		Game.NowKeyCt = 7;
		int w = Game.screenw, h = Game.screenh;
		// Centres the view on the man, clamped to the map image; a map narrower than the screen
		// clamps to 0. E.g. map 640, screen 427, man at 600: min(387, 213) gives 213.
		int cx = Math.max(0, Math.min(mainMan.currentX - w / 2, imgMapBuffer1.getWidth() - w));
		int cy = Math.max(0, Math.min(mainMan.currentY - h / 2, imgMapBuffer1.getHeight() - h));
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.drawImage(imgMapBuffer1, -cx, -cy, 0);
		g.setColor(yudi ? 0xFFFFFF : 0xFFD020);
		g.fillRect(acculateX(mainMan.currentX) - cx, acculateY(mainMan.currentY) - cy, 16, 16);
		g.setColor(0xFFFFFF);
		g.drawString("银两:" + money, 4, 4, 0);
	}

	void drawGameMenu(Graphics g) {
		Game.NowKeyCt = 8;
		int strh = Game.font.getHeight() + 4, w = 120, h = gameMenu.length * strh + 16;
		int sx = (Game.screenw - w) >> 1, sy = (Game.screenh - h) >> 1;
		drawBookRect5(g, sx, sy, w, h);
		for (int i = 0; i < gameMenu.length; i++) {
			g.setColor(i == menuSel ? 0xFFD020 : 0xFFFFFF);
			g.drawString(gameMenu[i], sx + 28, sy + 8 + i * strh, 0);
		}
		// The hand marks the selected line, on the same row spacing strh as the text.
		g.drawImage(imgHand, sx + 8, sy + 10 + menuSel * strh, 0);
		drawButton(g, true, true);
	}

	void gotoGameMenu() {
		menuSel = 0;
		currentState = 3;
	}

	public void keypressed(int keyCode) {
		switch (currentState) {
		case 2:
			// Arrow keys and keypad 2, 8, 4 and 6 move the man; either soft key opens the menu.
			switch (keyCode) {
			case -1:
			case 2:
				moveMan(0, -1);
				break;
			case -2:
			case 8:
				moveMan(0, 1);
				break;
			case -3:
			case 4:
				moveMan(-1, 0);
				break;
			case -4:
			case 6:
				moveMan(1, 0);
				break;
			case -6:
			case -7:
				gotoGameMenu();
				break;
			}
			break;
		case 3:
			gameMenuKeyCode(keyCode);
			break;
		case 80:
			mainMenu.gameOptionKeyCode(keyCode);
			break;
		case 84:
			msgApp.keyPressed(keyCode, this);
			break;
		}
	}

	void gameMenuKeyCode(int keyCode) {
		switch (keyCode) {
		case -1:
		case 2:
			// Adding the length before subtracting keeps the value non-negative, so up from 0
			// wraps to 4.
			menuSel = (menuSel + gameMenu.length - 1) % gameMenu.length;
			break;
		case -2:
		case 8:
			menuSel = (menuSel + 1) % gameMenu.length;
			break;
		case -7:
			currentState = 2;
			// Music restarts because gotoPauseScreen stopped it before the menu opened.
			playMusic(-1);
			break;
		case -6:
		case -5:
		case 5:
			switch (menuSel) {
			case 0:
				currentState = 2;
				playMusic(-1);
				break;
			case 1:
				msgApp.gotoSMSShop(this);
				break;
			case 2:
				mainMenu.gotoGameOption(currentState);
				break;
			case 3:
				new saveAndLoad(this, game).saveGame(true);
				break;
			case 4:
				// Only a request: Game.tick switches to the main menu on the next frame and
				// releases this unit.
				game.nextCanvasID = 1;
				game.state = 0;
				break;
			}
			break;
		}
	}

	/** One step; walking only onto free tiles, flying twice as far and through walls. */
	void moveMan(int dx, int dy) {
		int step = yudi ? 8 : 16;
		int x = mainMan.currentX + dx * step, y = mainMan.currentY + dy * step;
		// The frame's collision rect is placed relative to the frame's top-left at the target
		// spot: walking right from (100,100) tests from (100,84) plus the rect's offset.
		Rect r = Ani.getCollision(getMapManAni(mainMan), mainMan.actionID, mainMan.frameID);
		int c = ckManMove2(r.startX + acculateX(x), r.startY + acculateY(y), r.width, r.height, mainMan);
		// && binds first: walking needs 0, flying also accepts 1 (a wall), and 2 (off the map)
		// always blocks.
		if (c == 0 || c == 1 && !yudi) {
			mainMan.currentX = x;
			mainMan.currentY = y;
		}
	}

	/** 0 when the rect covers only free map tiles, 1 on a wall, 2 off the map. */
	int ckManMove2(int x, int y, int w, int h, MapMan man) {
		int t = mapInt(2);
		// The map size in pixels is columns or rows times the tile size, e.g. 40 columns of 16 is
		// 640.
		if (x < 0 || y < 0 || x + w > mapInt(0) * t || y + h > mapInt(1) * t) {
			return 2;
		}
		// Inclusive tile range; using y+h-1 means a rect ending on a tile edge does not reach the
		// next tile. E.g. t=16, y=20, h=16 covers tiles 1 and 2.
		for (int ty = y / t; ty <= (y + h - 1) / t; ty++) {
			for (int tx = x / t; tx <= (x + w - 1) / t; tx++) {
				if (GameData.mapValue[1 + ty][0].charAt(tx) != '0') {
					return 1;
				}
			}
		}
		return 0;
	}

	/** The map pixel a man's 16x16 frame starts at; his position is at his feet. */
	static int acculateX(int x) {
		return x - 8;
	}

	static int acculateY(int y) {
		return y - 16;
	}

	Ani getMapManAni(MapMan man) {
		// Keyed by aniID, as GameData.setMapManType builds the table.
		return GameData.anis.get(man.aniID);
	}

	/** aniID 33 is flying, 0 walking. */
	void setManNewAni(int action, int aniID) {
		mainMan.actionID = action;
		mainMan.aniID = aniID;
		mainMan.frameID = 0;
	}

	/** Each member below monster.maxLevel gains a level and its growth. */
	void allLevelUp() {
		for (monster m : allMonsterVec) {
			// Members already at maxLevel are skipped; the others gain their growth on both
			// current and max values.
			if (m.level < monster.maxLevel) {
				m.level++;
				m.maxLife += m.lifeUp;
				m.currentLife += m.lifeUp;
				m.maxMag += m.magUp;
				m.currentMag += m.magUp;
			}
		}
	}

	item createItem(int id, int count) {
		return new item(this, id, count);
	}

	/** Adds to the bag, merging with an item of the same id. */
	void addItemToBag1(item it) {
		// When the id is already in the bag, only the count is added and the passed object is not
		// stored.
		for (item b : bagVec) {
			if (b.id == it.id) {
				b.count += it.count;
				return;
			}
		}
		bagVec.addElement(it);
	}

	void addtianfu(int n) {
		tianfu += n;
	}

	String getMonsterName(monster m, boolean withLevel) {
		return monster.getMonsterName(m.monsterID, this) + (withLevel ? " Lv" + m.level : "");
	}

	/** Plain stand-in for the story, which is not in this code: moves to event yes or no. */
	void eventChange(int yes, int no, int event, boolean ok) {
		currentEvent = ok ? yes : no;
	}

	GameAttack getGameAttack() {
		// Made on first use and reused after that.
		if (gameAttack == null) {
			gameAttack = new GameAttack(this);
		}
		return gameAttack;
	}

	public void keyreleased(int keyCode) {
	}

	public void showNotify() {
	}

	public void hideNotify() {
	}

	public void KeyPresscontrol(int id, int value) {
		// Turns a touch index into the key code of the current layout, then follows the same path
		// as a real key press.
		keypressed(keycontrol[Game.NowKeyCt].key[id]);
	}

	public void KeyReleasecontrol(int id) {
	}
}
