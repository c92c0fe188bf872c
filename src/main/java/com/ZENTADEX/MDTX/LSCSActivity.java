/*
 * Android host activity: it sets up a full-screen window, the billing library and its login and
 * pay callbacks, then creates the Game view and passes lifecycle and key events to it. sendSMS
 * stores a listener and starts a billing request, and payCallback reports the result to that
 * listener. The static helpers either render the game into an offscreen bitmap or capture the
 * window, both through the static intanse set in onCreate. Back opens an exit confirmation, and
 * the volume keys change the music volume.
 */
package com.ZENTADEX.MDTX;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import javax.microedition.rms.MidpUtil;

public class LSCSActivity extends Activity {
	private static String ACTION_SMS_SEND = "lab.demo.sms.send";
	private static String ACTION_SMS_DELIVERY = "lab.demo.sms.delivery";
	static byte issendOk = 0;
	
	/**
	 * Offscreen bitmap that getCanvasBmp creates on first use and reuses afterwards.
	 */
	static Bitmap canvasBmp = null;
	static Canvas bmpCanvas = null;
	/**
	 * Set in onCreate; the static helpers and the pay toast depend on it.
	 */
	static LSCSActivity intanse;
	GameInterface.IPayCallback payCallback;

	public SMSListener smsLisner = null;
	/**
	 * Created with the activity, so posting a message with what 1000 shows the exit dialog on this
	 * handler's thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				LSCSActivity.this.dialog();
				break;
			}
		}		
	};

	public	void sendSMS(boolean isloading, int		OPId,SMSListener	smsLis) {
		// Stored before billing starts because payCallback reports the outcome to this listener.
		smsLisner = smsLis;
		GameInterface.doBilling(intanse, true, isloading,
				getBillingIndex(OPId), null, payCallback);
	}

	/**
	 * Pads the id to three characters: 5 gives "005" and 12 gives "012".
	 */
	private String getBillingIndex(int opId) {
		if (opId <= 9) {
			return "00" + opId;
		} else
			return "0" + opId;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestWindowFeature come before setContentView, because Android
		// accepts window features only before content is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GameInterface.initializeApp(this);
		GameInterface.setLoginListener(this,
				new GameInterface.ILoginCallback() {

					@Override
					public void onResult(int resultCode, String mess,
							Object arg2) {

						System.out.println("Login.Result=" + mess);
						// Codes 1 and 2 count as a successful login and 11 and 22 as a failure; 0
						// means no login, and any other code shows no message.
						if (resultCode == 2 || resultCode == 1) {
							Toast.makeText(LSCSActivity.this, "用户登录成功", Toast.LENGTH_SHORT)
									.show();
						}
						if (resultCode == 22 || resultCode == 11) {
							Toast.makeText(LSCSActivity.this, "用户登录失败", Toast.LENGTH_SHORT)
									.show();
						}
						if (resultCode == 0) {
							Toast.makeText(LSCSActivity.this, "没有登录", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// Code 1 calls smsOK; code 2 and every other code call smsFail, the others shown as a
		// cancellation.
		payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				switch (resultCode) {
				case 1:
					result = "购买道具：[" + billingIndex + "] 成功！";
					smsLisner.smsOK(null);
					break;
				case 2:
					result = "购买道具：[" + billingIndex + "] 失败！";
					smsLisner.smsFail(null,0);
					break;
				default:
					result = "购买道具：[" + billingIndex + "] 取消！";
					smsLisner.smsFail(null,0);
					break;
				}
				Toast.makeText(intanse, result, Toast.LENGTH_SHORT).show();
			}
		};
		game = new Game(this);
		// Assigned after Game is built and before the view is attached.
		intanse = this;
		MidpUtil.register(this);
		setContentView(game);
	}

	
	Game game;

	protected void dialog() {
		// Confirming ends the process with System.exit(0); cancelling does nothing.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				Toast.makeText(intanse, "取消", Toast.LENGTH_SHORT).show();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	static boolean	isscale=false;	//画布当前是否处于非缩放状态
	/**
	 * Canvas.scale compounds, so isscale ensures the inverse is applied once: with ScaleX 2,
	 * entering state 21 scales by 0.5 for a net 1, and leaving it scales by 2 again.
	 */
	static Bitmap getCanvasBmp() {
		if (canvasBmp == null) {
			canvasBmp = Bitmap.createBitmap(Game.truew, Game.trueh,
					Bitmap.Config.ARGB_8888);
			bmpCanvas = new Canvas(canvasBmp);
			bmpCanvas.scale(Game.ScaleX, Game.ScaleY);
		}
		//非缩放
		if((GameCanvas.currentState==21)&& (!isscale)){
			bmpCanvas.scale(1/Game.ScaleX, 1/Game.ScaleY);
			isscale=true;
		}
		//缩放
		if((GameCanvas.currentState!=21) && (isscale)){
			bmpCanvas.scale(Game.ScaleX, Game.ScaleY);
			isscale=false;
		}
		// Redraws the game into the bitmap on every call, so the result is always a fresh frame.
		intanse.game.onDraw(bmpCanvas);
		return canvasBmp;
	}

	public static Bitmap takeScreenShot() {
		// 获取windows中最顶层的view
		View view = intanse.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();

		// 获取状态栏高度
		android.graphics.Rect frame = new android.graphics.Rect();
		intanse.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and cropped off the
		// captured image.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = intanse.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = intanse.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉状态栏
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,
				height - statusBarHeight);
		// The drawing cache is released once the cropped bitmap has been made.
		view.destroyDrawingCache();
		return bmp;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onResume() {
		super.onResume();
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onPause() {
		super.onPause();
		System.out.println("暂停QJ");
		if (game != null) {
			// Sends the game to its pause screen whenever the activity loses the foreground.
			game.gotoPauseScreen();
		}
	}

	void platformRequest(String url) {
		GameInterface.viewMoreGames(this);
	}

	
	public void onDestroy() {
		super.onDestroy();
		if(game!=null){
			// Stops the game's thread when the activity is destroyed.
			game.stopthread();
		}
	}

	/**
	 * Back and the volume keys are handled here and always return true; every other key goes to
	 * the game.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialog();
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(mainMenu.IsCanOpen){
				// Steps by 20 and clamps to 0 to 100, so 90 becomes 100; nothing changes unless
				// mainMenu.IsCanOpen is set.
				GameCanvas.isMusic += 20;
				if (GameCanvas.isMusic > 100) {
					GameCanvas.isMusic = 100;
				}
				if (GameCanvas.isMusic > 0) {
					// Any volume above 0 restarts sound, with startSound(3) while imgMapBuffer1 is
					// null and startSound(-1) otherwise; 0 stops it.
					if(GameCanvas.imgMapBuffer1==null){
						GameCanvas.soundPlay.startSound(3);	
					}else{
						GameCanvas.soundPlay.startSound(-1);	
					}
					GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
					GameCanvas.soundPlay.playAgain();
				} else {
					GameCanvas.soundPlay.stopSound();
				}
			}
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			if(mainMenu.IsCanOpen){
				GameCanvas.isMusic -= 20;
				if (GameCanvas.isMusic < 0) {
					GameCanvas.isMusic = 0;
				}
				if (GameCanvas.isMusic > 0) {
					if(GameCanvas.imgMapBuffer1==null){
						GameCanvas.soundPlay.startSound(3);	
					}else{
						GameCanvas.soundPlay.startSound(-1);	
					}
					GameCanvas.soundPlay.setVolume(GameCanvas.isMusic);
					GameCanvas.soundPlay.playAgain();
				} else {
					GameCanvas.soundPlay.stopSound();
				}
			}
		} else{
			if (game != null) {
				res=game.onKeyDown(keyCode, event);
			}
		}
		return res;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent event){
		return game.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Reports the key as handled when no game exists.
		return game != null ? game.onKeyUp(keyCode, event) : true;
	}
}
