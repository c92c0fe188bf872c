package com.ZENTADEX.MDTX;

/**
 * Plain stand-in for the fights, which are not in this code: it can only win the current fight.
 */
public class GameAttack {
	GameCanvas gameCanvas;

	GameAttack(GameCanvas gameCanvas) {
		this.gameCanvas = gameCanvas;
	}

	void gotoMieState() {
		// fightState 1 marks the current fight as won.
		gameCanvas.fightState = 1;
	}
}
