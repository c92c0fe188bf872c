/*
 * Writes the running game into the byte record of the selected slot and reads it back with
 * DataOutputStream and DataInputStream. loadGame must therefore read in exactly the order saveGame
 * writes: three GameCanvas statics, tianfu, the hero's position and animation, yudi, a counted
 * list of monsters with six ints each, a counted list of bag items, then one boolean per isfunopen
 * entry. After the slot record, saveGame rebuilds the slot's summary and rewrites all summaries
 * into the second record.
 */
package com.ZENTADEX.MDTX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Saves and loads slot GameCanvas.savesel in store gameName+"Game"+slot; the three slot summaries
 * stay in record 1 of gameName+"save", as mainMenu.isCanLoad reads them.
 */
public class saveAndLoad {
	GameCanvas gameCanvas;
	Game game;

	saveAndLoad(GameCanvas gameCanvas, Game game) {
		this.gameCanvas = gameCanvas;
		this.game = game;
	}

	void saveGame(boolean showHint) {
		GameCanvas gc = gameCanvas;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeInt(GameCanvas.money);
			out.writeInt(GameCanvas.allmoney);
			out.writeInt(GameCanvas.gameTime);
			out.writeInt(gc.tianfu);
			out.writeInt(gc.mainMan.currentX);
			out.writeInt(gc.mainMan.currentY);
			out.writeInt(gc.mainMan.actionID);
			out.writeInt(gc.mainMan.aniID);
			out.writeBoolean(gc.yudi);
			// The count goes first so that loadGame knows how many six-int monster entries follow;
			// an empty party writes just 0.
			out.writeInt(gc.allMonsterVec.size());
			for (monster m : gc.allMonsterVec) {
				out.writeInt(m.monsterID);
				out.writeInt(m.level);
				out.writeInt(m.maxLife);
				out.writeInt(m.currentLife);
				out.writeInt(m.maxMag);
				out.writeInt(m.currentMag);
			}
			out.writeInt(gc.bagVec.size());
			for (item it : gc.bagVec) {
				out.writeInt(it.id);
				out.writeInt(it.count);
			}
			// No count is written here: loadGame reads as many booleans as its own isfunopen array
			// holds, so that length must match between save and load.
			for (boolean open : gc.isfunopen) {
				out.writeBoolean(open);
			}
			Tool.saveBytes(Game.gameName + "Game" + GameCanvas.savesel, bos.toByteArray());
			// Uses the first monster, so an empty party throws here and lands in the catch after
			// the slot record is already written; the time shown is gameTime / 1200, so 3600 shows
			// as 3.
			GameCanvas.savestr[GameCanvas.savesel] = gc.getMonsterName(gc.allMonsterVec.elementAt(0), true)
					+ "\n银两:" + GameCanvas.money + "\n时间:" + GameCanvas.gameTime / 1200 + "分";
			// reset empties the buffer while out keeps writing into it, so the second record holds
			// only the savestr strings.
			bos.reset();
			for (String s : GameCanvas.savestr) {
				out.writeUTF(s);
			}
			Tool.saveBytes(Game.gameName + "save", bos.toByteArray());
			if (showHint) {
				GameCanvas.gotoAutoHint("游戏保存成功", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (showHint) {
				GameCanvas.gotoAutoHint("游戏保存失败", null);
			}
		}
	}

	/** Loads slot GameCanvas.savesel over the new game that GameCanvas.init has set up. */
	void loadGame() {
		GameCanvas gc = gameCanvas;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					Tool.loadBytes(Game.gameName + "Game" + GameCanvas.savesel)));
			GameCanvas.money = in.readInt();
			GameCanvas.allmoney = in.readInt();
			GameCanvas.gameTime = in.readInt();
			gc.tianfu = in.readInt();
			gc.mainMan.currentX = in.readInt();
			gc.mainMan.currentY = in.readInt();
			gc.mainMan.actionID = in.readInt();
			gc.mainMan.aniID = in.readInt();
			gc.yudi = in.readBoolean();
			// isset is kept as the opposite of yudi.
			gc.isset = !gc.yudi;
			// The party is cleared, but bagVec below is not, so loaded items are appended after
			// any already in the bag.
			gc.allMonsterVec.removeAllElements();
			for (int n = in.readInt(); n > 0; n--) {
				// Each monster is rebuilt from its table row by ID, then the saved level, life and
				// mana replace the row's values.
				monster m = new monster(monster.getRow(in.readInt()));
				m.level = in.readInt();
				m.maxLife = in.readInt();
				m.currentLife = in.readInt();
				m.maxMag = in.readInt();
				m.currentMag = in.readInt();
				gc.allMonsterVec.addElement(m);
			}
			for (int n = in.readInt(); n > 0; n--) {
				// Java evaluates arguments left to right, so the id is read before the count, as
				// they were written.
				gc.bagVec.addElement(new item(gc, in.readInt(), in.readInt()));
			}
			for (int i = 0; i < gc.isfunopen.length; i++) {
				gc.isfunopen[i] = in.readBoolean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
