/*
 * Loads each game table into a static String[][], either from a text resource (the init methods)
 * or from the next writeUTF string of a DataInputStream (the methods ending in 1); rows parses
 * both the same way. Three tables are also turned into objects: man collision rects into anis,
 * item rows into itemTypes, and achievements into GameCanvas.achiev. Each stream variant reads
 * exactly one string, so they must be called in the order the strings were written. initExitUrl
 * parses /tt into Game.url and the mainMenu arrays.
 */
package com.ZENTADEX.MDTX;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads the game tables, either from /option/<name>.txt or from the next writeUTF string of
 * /option/all; both hold the same text, one row a line with the fields split at commas.
 */
public class GameData {
	static String[][] mapManType, manInfo, magicTree, taskInfo, itemTypeInfo, monsterAtt,
			bigWorldMap, littleGame, monsterImg, mapValue, chengjiu, hintTxt, magicAtt;
	static ItemTypeInfo[] itemTypes;
	static Hashtable<Integer, Ani> anis;
	Game game;

	GameData(Game game) {
		this.game = game;
	}

	static String[][] rows(String text) {
		Vector<String[]> v = new Vector<String[]>();
		// Lines split at LF or CRLF; blank lines are skipped, and the line is trimmed but its
		// fields are not, so "1, 2" gives "1" and " 2".
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() > 0) {
				// String.split drops trailing empty fields, so "a,b,," yields two fields.
				v.addElement(line.trim().split(","));
			}
		}
		return v.toArray(new String[0][]);
	}

	String[][] txt(String name) {
		return rows(game.getTextByUTF("/option/" + name + ".txt"));
	}

	static String[][] bin(DataInputStream is) throws IOException {
		// readUTF reads a two-byte length, then modified UTF-8, so each table string can be at
		// most 65535 bytes.
		return rows(is.readUTF());
	}

	/** Rows aniID,action,frame,x,y,w,h: the collision rect of each man animation frame. */
	static void setMapManType(String[][] t) {
		mapManType = t;
		anis = new Hashtable<Integer, Ani>();
		for (String[] r : t) {
			int[] n = new int[r.length];
			for (int i = 0; i < n.length; i++) {
				n[i] = Integer.parseInt(r[i]);
			}
			// The key action*100+frame matches Ani.getCollision, e.g. action 1 frame 5 is 105; a
			// repeated key keeps the later row's rect.
			anis.putIfAbsent(n[0], new Ani());
			anis.get(n[0]).rects.put(n[1] * 100 + n[2], new Rect(n[3], n[4], n[5], n[6]));
		}
	}

	/** A row typeID,name starts a type; rows id,name,price,useCount are its items. */
	static void setItemTypeInfo(String[][] t) {
		itemTypeInfo = t;
		Vector<ItemTypeInfo> types = new Vector<ItemTypeInfo>();
		Vector<itemInfo> items = new Vector<itemInfo>();
		// Runs one past the end so the last type gets its items. E.g. rows "1,a", "10,x,5,1",
		// "11,y,8,1", "2,b" give type 1 the items 10 and 11, and type 2 an empty array.
		for (int i = 0; i <= t.length; i++) {
			if (i == t.length || t[i].length == 2) {
				if (!types.isEmpty()) {
					types.lastElement().items = items.toArray(new itemInfo[0]);
					items.clear();
				}
				if (i < t.length) {
					ItemTypeInfo type = new ItemTypeInfo();
					// Parsed as a byte, so a type id must lie in -128..127.
					type.id = Byte.parseByte(t[i][0]);
					type.name = t[i][1];
					types.addElement(type);
				}
			} else {
				itemInfo info = new itemInfo();
				info.id = Integer.parseInt(t[i][0]);
				info.name = t[i][1];
				info.price = Integer.parseInt(t[i][2]);
				info.useCount = Integer.parseInt(t[i][3]);
				items.addElement(info);
			}
		}
		itemTypes = types.toArray(new ItemTypeInfo[0]);
	}

	static void setchengjiu(String[][] t) {
		chengjiu = t;
		// Replaces the whole achievement array; havepay starts at 0 for every entry.
		GameCanvas.achiev = new achievInfo[t.length];
		for (int i = 0; i < t.length; i++) {
			GameCanvas.achiev[i] = new achievInfo();
			GameCanvas.achiev[i].name = t[i][0];
		}
	}

	void initMapManType() {
		setMapManType(txt("mapmantype"));
	}

	void initMapManType1(DataInputStream is) throws IOException {
		setMapManType(bin(is));
	}

	void initManInfo() {
		manInfo = txt("maninfo");
	}

	void initManInfo1(DataInputStream is) throws IOException {
		manInfo = bin(is);
	}

	void initmagictree(Game game) {
		magicTree = txt("magictree");
	}

	void initmagictree1(DataInputStream is) throws IOException {
		magicTree = bin(is);
	}

	void initTaskInfo(Game game) {
		taskInfo = txt("task");
	}

	void initTaskInfo1(DataInputStream is) throws IOException {
		taskInfo = bin(is);
	}

	void initItemTypeInfo(Game game) {
		setItemTypeInfo(txt("item"));
	}

	void initItemTypeInfo1(DataInputStream is) throws IOException {
		setItemTypeInfo(bin(is));
	}

	void initMonsterAtt(Game game) {
		monsterAtt = txt("monster");
	}

	void initMonsterAtt1(DataInputStream is) throws IOException {
		monsterAtt = bin(is);
	}

	void initBigWorldMap(Game game) {
		bigWorldMap = txt("bigworldmap");
	}

	void initBigWorldMap1(DataInputStream is) throws IOException {
		bigWorldMap = bin(is);
	}

	void Init_Little_Game(Game game) {
		littleGame = txt("littlegame");
	}

	void Init_Little_Game1(DataInputStream is) throws IOException {
		littleGame = bin(is);
	}

	void initMonsterImg(Game game) {
		monsterImg = txt("monsterimg");
	}

	void initMonsterImg1(DataInputStream is) throws IOException {
		monsterImg = bin(is);
	}

	/** Row 0 is columns,rows,tile size,music track; then one line of tiles a row, 0 free. */
	void initMapValue(Game game) {
		mapValue = txt("map");
	}

	void initMapValue1(DataInputStream is) throws IOException {
		mapValue = bin(is);
	}

	void initchengjiu(Game game) {
		setchengjiu(txt("chengjiu"));
	}

	void initchengjiu1(DataInputStream is) throws IOException {
		setchengjiu(bin(is));
	}

	void initHintTxt(Game game) {
		hintTxt = txt("hint");
	}

	void initHintTxt1(DataInputStream is) throws IOException {
		hintTxt = bin(is);
	}

	void initMagicAtt(Game game) {
		magicAtt = txt("magicatt");
	}

	void initMagicAtt1(DataInputStream is) throws IOException {
		magicAtt = bin(is);
	}

	/** Reads @url= and the recommendations (@tui=image|url|intro) from /tt. */
	void initExitUrl(Game game) {
		Vector<String[]> tui = new Vector<String[]>();
		// Lines are split at CRLF only.
		for (String line : game.getTextByUTF("/tt").split("\r\n")) {
			if (line.startsWith("@url=")) {
				Game.url = line.substring(5);
			} else if (line.startsWith("@tui=")) {
				// The bar is escaped because split takes a regex; each @tui line must have three
				// fields, read below by index.
				tui.addElement(line.substring(5).split("\\|"));
			}
		}
		// Three parallel arrays that share one index per recommendation.
		mainMenu.imgPathArray = new String[tui.size()];
		mainMenu.urlArray = new String[tui.size()];
		mainMenu.introArray = new String[tui.size()];
		for (int i = 0; i < tui.size(); i++) {
			mainMenu.imgPathArray[i] = tui.get(i)[0];
			mainMenu.urlArray[i] = tui.get(i)[1];
			mainMenu.introArray[i] = tui.get(i)[2];
		}
	}
}
