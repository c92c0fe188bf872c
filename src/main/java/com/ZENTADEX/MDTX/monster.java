package com.ZENTADEX.MDTX;

import java.util.Vector;

/**
 * A party member, built from a row of the monster table: id, name, level, life, magic, life
 * growth, magic growth, in the party at the start (1).
 */
public class monster {
	/**
	 * Shared by all members; allLevelUp stops at it.
	 */
	static int maxLevel = 60;
	static int fID = 0;
	int monsterID, level;
	int currentLife, maxLife, currentMag, maxMag;
	int lifeUp, magUp;
	int beHitValue = 0;
	boolean isAlive = true;
	/** 0 normal, 1 dead, as the fights show it. */
	int actionState = 0;
	Vector currentMagicState = new Vector();

	monster(String[] row) {
		monsterID = Integer.parseInt(row[0]);
		// row[1], the name, is not kept; getMonsterName looks it up again each time.
		level = Integer.parseInt(row[2]);
		currentLife = maxLife = Integer.parseInt(row[3]);
		currentMag = maxMag = Integer.parseInt(row[4]);
		lifeUp = Integer.parseInt(row[5]);
		magUp = Integer.parseInt(row[6]);
	}

	static String[] getRow(int id) {
		// Returns the first row with this id. null when there is none, and getMonsterName then
		// throws.
		for (String[] row : GameData.monsterAtt) {
			if (Integer.parseInt(row[0]) == id) {
				return row;
			}
		}
		return null;
	}

	static String getMonsterName(int id, GameCanvas gc) {
		return getRow(id)[1];
	}

	static void gotoNormalState(monster m) {
		m.actionState = 0;
	}

	static void gotoDeadState(monster m) {
		// Sets life 0 and isAlive false together; gotoNormalState resets only actionState.
		m.isAlive = false;
		m.currentLife = 0;
		m.actionState = 1;
	}
}
