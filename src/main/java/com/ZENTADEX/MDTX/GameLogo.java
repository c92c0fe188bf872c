/*
 * Shows a sequence of logo images centred on a white screen, then loads all game data and hands
 * control to the next screen. init loads the images named in game.logoPath and sets the canvas
 * state to 92. updateFrame advances one logo every 65 frames, or sooner after a key press, and
 * once the last logo has shown it runs initGameInfo, then sets nextCanvasID to 1 and state to 0.
 * initGameInfo reads the data either through GameData's text loaders or from the single binary
 * resource /option/all, forcing a repaint after each step.
 */
package com.ZENTADEX.MDTX;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLogo implements GameUnit {
	/**
	 * Single instance built by getClassInstance; release clears it, so a later call builds a fresh
	 * one.
	 */
	static GameLogo gameLogo = null;
	Image[] imgLogo;
	/**
	 * Frames counted toward the 65-frame display time of the current logo.
	 */
	int updateFrame = 0;
	/**
	 * Index of the logo on screen; once it reaches imgLogo.length the sequence is over.
	 */
	int currentCount = 0;
	Game game;

	public static GameLogo getClassInstance(Game _game) {
		if (gameLogo == null) {
			gameLogo = new GameLogo(_game);
		}
		return gameLogo;
	}

	public GameLogo(Game _game) {
		this.game = _game;
	}

	public void release() {
		// init reads game.logoPath, which is nulled here, so init must not run again after
		// release.
		imgLogo = null;
		gameLogo = null;
		game.logoPath = null;
		System.gc();
	}

	public void init() {
		imgLogo = new Image[game.logoPath.length];
		for (int i = 0; i < imgLogo.length; i++) {
			imgLogo[i] = Tool.createImage(imgLogo[i], "/" + game.logoPath[i]);
		}
		GameCanvas.initMustFirstImg();
		// logo state
		GameCanvas.currentState = 92;

	}
	/**
	 * serviceRepaints carries out the queued repaint before returning, so each call paints one
	 * frame between loading steps.
	 */
	static void refresh() {
		GameCanvas.game.repaint();
		GameCanvas.game.serviceRepaints();

	}
	
	
	/**
	 * Keeps repainting until game.moveStep reaches screenw-3, so it returns only once something
	 * else has advanced moveStep that far.
	 */
	void refresh1() {
			while(game.moveStep<Game.screenw-3){
				refresh();
			}
			
		
	}
	void initGameInfo() {
		GameCanvas.updateLoadingBar(false);
		GameCanvas.loadingcase = 0;
		// Loads either from text, when game.isreadtxt is set, or from the binary resource; in both
		// cases a repaint follows each step.
		GameData info = new GameData(game);
		this.refresh();
		if(game.isreadtxt){
			info.initMapManType();
			this.refresh();
			info.initManInfo();
			this.refresh();
			info.initmagictree(game);
			this.refresh();
			info.initTaskInfo(game);
			this.refresh();
			info.initItemTypeInfo(game);
			this.refresh();
			info.initMonsterAtt(game);
			this.refresh();
			info.initBigWorldMap(game);
			this.refresh();
			info.Init_Little_Game(game);
			this.refresh();
			info.initMonsterImg(game);
			this.refresh();
			info.initMapValue(game);
			this.refresh();
			info.initExitUrl(game);
			this.refresh();
			info.initchengjiu(game);
			this.refresh();
			info.initHintTxt(game);
			this.refresh();
			info.initMagicAtt(game);
		}else{
			
			try {
				
				// Every binary loader reads the same DataInputStream in turn, so their order must
				// match the layout of /option/all; initExitUrl takes game rather than the stream.
				InputStream in= getClass().getResourceAsStream("/option/all");
				DataInputStream is=new DataInputStream(in);
				info.initMapManType1(is);
				this.refresh();
				info.initManInfo1(is);
				this.refresh();
				info.initmagictree1(is);
				this.refresh();
				info.initTaskInfo1(is);
				this.refresh();
				info.initItemTypeInfo1(is);
				this.refresh();
				info.initMonsterAtt1(is);
				this.refresh();
				info.initBigWorldMap1(is);
				this.refresh();
				
				info.initMonsterImg1(is);
				this.refresh();
				info.initMapValue1(is);
				this.refresh();
				
				info.initExitUrl(game);
				this.refresh();
				
				
				info.initHintTxt1(is);
				this.refresh();
				info.initchengjiu1(is);
				this.refresh();
				
				info.initMagicAtt1(is);
				this.refresh();
				
				info.Init_Little_Game1(is);
				
				// Reached only when no loader throws; on IOException the trace is printed and
				// loading carries on to the final refreshes.
				is.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
		this.refresh();
		this.refresh1();
	}

	public void updateFrame() {
		// With no images, or once the last logo has passed, data is loaded and control handed over
		// at once.
		if (imgLogo == null || (currentCount > 0 && currentCount >= imgLogo.length)) {
			initGameInfo();
			game.nextCanvasID = 1;
			game.state = 0;
			return;
		}
		if (imgLogo.length <= 0) {
			initGameInfo();
			game.nextCanvasID = 1;
			game.state = 0;
			
			return;
		}
		updateFrame++;
		// With two logos, the 65th call moves to logo 1 and the 130th moves to 2, which equals the
		// length and starts loading.
		if ( updateFrame >=65) {
			currentCount++;
			updateFrame=0;
			// True only when currentCount equals imgLogo.length, so loading runs once, on the step
			// past the last logo.
			if (currentCount < imgLogo.length+1 && currentCount >=imgLogo.length) {
				initGameInfo();
				game.nextCanvasID = 1;
				game.state = 0;
			}
		}
	}

	void drawLogo(Graphics g) {
		if (imgLogo == null) {
			return;
		}
		// Nothing is drawn once the sequence has passed the last logo.
		if (currentCount > 0) {
			if (currentCount >= imgLogo.length){
				return;
			}
		}
		// KeyPresscontrol indexes keycontrol with NowKeyCt, so this resets it to the first layout.
		Game.NowKeyCt=0;
		if (GameCanvas.currentState != 92) {
			return;
		}
		if (imgLogo.length <= 0) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, Game.screenw,Game.screenh);
			return;
		}
		g.setColor(0xffffff);
		g.fillRect(0, 0, Game.screenw,Game.screenh);
			// Centred by halving the spare space: a 100-pixel-wide image on a 240-wide screen is
			// drawn at x = 70.
			g.drawImage(imgLogo[currentCount], (Game.screenw - imgLogo[currentCount].getWidth()) >> 1,
			(Game.screenh - imgLogo[currentCount].getHeight()) >> 1, 0);
	}
	
	public void paint(Graphics g) {
		
		switch (GameCanvas.currentState) {
		case 92:
			drawLogo(g);
			break;
		case 15:
			// State 15 draws the loading bar through a new GameCanvas on every paint.
			new GameCanvas(game).drawLoadingBar(g);
			break;
		}

	}

	public void keyreleased(int keyCode) {
	}

	/**
	 * Draws the oneWidth by oneHeight cell at (sX, sY) of img at (x, y) by clipping to that cell,
	 * then restores the full-screen clip.
	 */
	public void cutImage(Graphics g, Image img, int x, int y, int sX, int sY,
			int oneWidth, int oneHeight) {
		g.setClip(x, y, oneWidth, oneHeight);
		g.drawImage(img, x - sX, y - sY, 0);
		g.setClip(0, 0, Game.screenw, Game.screenh);
	}

	public void keypressed(int KeyCode) {
		if (GameCanvas.currentState != 92) {
			return;
		}
		// skip to the next logo
		updateFrame = 999;
	}

	public void showNotify() {

	}

	public void hideNotify() {

	}

	@Override
	public void KeyPresscontrol(int id, int value) {
		// Turns a control id into a key code from the current control layout.
		this.keypressed(GameCanvas.keycontrol[Game.NowKeyCt].key[id]);
	}

	@Override
	public void KeyReleasecontrol(int id) {
		
	}

}
