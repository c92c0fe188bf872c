/*
 * Contract for one game screen: it is initialised, updated every frame, painted, given key events,
 * and released.
 */
package com.ZENTADEX.MDTX;

import javax.microedition.lcdui.Graphics;

public interface GameUnit {

	public void release();
	//初始化
	public void init();
	public void updateFrame();
	//按键事件
	public void keypressed(int KeyCode );
	//绘制
	public void paint(Graphics g);
	
	//显示窗口
	public void showNotify();
	//隐藏窗口
	public void hideNotify();
	
	public void keyreleased(int keyCode);
	//PC按键监听
	public void KeyPresscontrol(int id,int v);
	public void KeyReleasecontrol(int id);
}
