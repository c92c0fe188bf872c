/*
 * Sells in-game perks through paid SMS and applies them. A five-entry shop is drawn by
 * drawSmsShop, moved through by keyPressed and acted on by doSmsMenu. doSmsMenu passes most
 * purchases to LSCSActivity.intanse.sendSMS with an SMSListener whose smsOK grants the reward and
 * usually saves the game. Story events, revival and flight instead call sendsms and branch on its
 * boolean result. loadAllReadyBuy reads the stored purchase records back into GameCanvas flags.
 * All state is static and shared with GameCanvas, so gotoSMSShop must run before the shop is drawn
 * or keyed.
 */
package com.ZENTADEX.MDTX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class msgApp {
	
    static String gateID;
    /**
     * Cursor into smsShopMenu, kept in 0..smsShopMenu.length-1 by keyPressed and reset to 0 by
     * gotoSMSShop.
     */
    static int cCount = 0;
    static String smsText;
    static int sendSmsCount = 2;
    static int currentSendCount = 0;
    static String mobileID = "101";
	static String pointID = "01";
	static int oldState;
	static boolean isSMSCk = false;
	static String smsHint="需支付信息费1元，需发送1条，1元/条（不含通信费），是否确定？";
	static String scoreID = "13000000000";
	static String scoreText = ""; // 积分 值
	static int sendCount = 0;
	static boolean buyGold = false;
	static boolean buydian = false;
	static boolean isEvent = false;
	static boolean reLive = false;
	/**
	 * Battle object held only while gotoALIVE runs, so its failure branch can send that object to
	 * the dead state; both branches clear it.
	 */
	static monster deadObj=null;
	static int stage=-1;
	static boolean key=false;
	/**
	 * Five entries, so drawSmsShop draws five rows and keyPressed wraps the cursor at 5.
	 */
	static String[] smsShopMenu ={
		"奖励翻倍",
		"兑换银两",
		"兑换血菩提",
		"连升十级",
		"妙手空空",
	};
	static int onePrice;
	
	static boolean isMie=false;
	/**
	 * Index appended to the "jqid" record key so that each story event payment gets its own
	 * record; loadAllReadyBuy resets it to 0.
	 */
	static int currentJQID=0;
	static String tempStr="";
	static boolean isFly=false;
	static boolean istouch=false;
	/**
	 * If the record for the current currentJQID already holds "true", the event is treated as paid
	 * and eventChange gets yesID+4 with no charge. Otherwise a successful sendsms writes that
	 * record and advances currentJQID, so the next event is checked against a fresh key.
	 */
	static void gotoSmsEvent(GameCanvas _gameCanvas,int price1,String hint1){
		String temp = Tool.loadRecord(Game.gameName+"jqid"+currentJQID);
		if (temp!=null&&temp.equals("true")) {
			GameCanvas.achiev[12].havepay = 1;
			_gameCanvas.eventChange(_gameCanvas.yesID + 4,_gameCanvas.noID,GameCanvas.currentEvent,true);
		}else {
			boolean isFinish=sendsms("01",4,"剧情激活",hint1);
			if (isFinish) {
				GameCanvas.nback=true;
				GameCanvas.achiev[12].havepay = 1;
				Tool.saveRecord(Game.gameName+"jqid"+currentJQID, "true");
				currentJQID++;
				_gameCanvas.eventChange(_gameCanvas.yesID,_gameCanvas.noID,GameCanvas.currentEvent,true);
			}else {
				_gameCanvas.eventChange(_gameCanvas.yesID,_gameCanvas.noID,GameCanvas.currentEvent,false);
			}
		}
	}
	
	static void doSmsMenu(int currentIndex, GameCanvas gameCanvas) {
		switch (currentIndex) {
		case 0:
			// Rejects the purchase once isDouble exceeds 1. For example, at 1 a purchase raises it
			// to 2, and every later attempt stops here.
			if (GameCanvas.isDouble>1) {
				GameCanvas.gotoAutoHint("已开通过奖励翻倍，无需开通", null);
				return;
			}
			LSCSActivity.intanse.sendSMS(true, 1,new SMSListener() {
				@Override
				public void smsOK(String p) {
					// isDouble, getMoney and getShengwang rise together, and only isDouble is
					// stored under "jyfb"; loadAllReadyBuy copies that one number back into all
					// three.
					GameCanvas.isDouble++;
					GameCanvas.getMoney++;
					GameCanvas.getShengwang++;
					GameCanvas.achiev[11].havepay=1;
					new saveAndLoad(gameCanvas, GameCanvas.game).saveGame(false);
					Tool.saveRecord(Game.gameName+"jyfb", GameCanvas.isDouble+"");
					GameCanvas.gotoAutoHint("已经开启战斗胜利后获得经验翻倍银两翻倍，自动保存完毕",null);
				}
				@Override
				public void smsFail(String p,int result) {
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
				@Override
				public void smsCancel(String p,int result) {
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
			});
			break;
		case 1:
			gotoBUYGOLD(gameCanvas);
			break;
		case 2:
			gotobuydian(gameCanvas);
			break;
		case 3: {
			boolean tt=false;
			// Offers the purchase if at least one team member is below monster.maxLevel; if all
			// are capped, the player only gets the hint.
			for (byte i = 0; i < gameCanvas.allMonsterVec.size(); i++) {
				monster m = gameCanvas.allMonsterVec.elementAt(i);
				if (m.level<monster.maxLevel) {
					tt=true;
				}
			}
			if (!tt) {
				GameCanvas.gotoAutoHint("队伍中所有成员等级达到"+monster.maxLevel, null);
				return;
			}
			LSCSActivity.intanse.sendSMS(true, 4,new SMSListener() {
				@Override
				public void smsOK(String p) {
					byte i;
					// Ten calls to allLevelUp give the ten levels.
					for (i = 0; i < 10; i++) {
						gameCanvas.allLevelUp();
					}
					GameCanvas.achiev[14].havepay=1;
					new saveAndLoad(gameCanvas, GameCanvas.game).saveGame(false);
					String temp="";
					// Builds a list of members who reached the cap, each name prefixed by a comma;
					// an empty string drops the capped part of the hint.
					for (i = 0; i < gameCanvas.allMonsterVec.size(); i++) {
						monster m = gameCanvas.allMonsterVec.elementAt(i);
						if (m.level>=monster.maxLevel) {
							temp+=","+monster.getMonsterName(m.monsterID, gameCanvas);
						}
					}
					GameCanvas.gotoAutoHint("购买等级提升10级成功，"+(temp.equals("")?"":"其中"+temp+"等级已达到满级，")+"自动保存完毕",null);
				}
				@Override
				public void smsFail(String p,int result) {
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
				@Override
				public void smsCancel(String p,int result) {
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
			});
			break;
		}
		case 4: {
			gotoKey(gameCanvas);
			break;
			}
		case 5:{
			if (!gameCanvas.isfunopen[2]) {
				GameCanvas.gotoAutoHint("神兽飞行功能稍后开启",null);
				return;
			}
			// isCannotouch marks flight as bought; until then this entry goes to gotoOpennotouch
			// to buy it.
			if (GameCanvas.isCannotouch) {
				if (gameCanvas.yudi) {//起飞
					gameCanvas.gotoAutoHint("神兽飞行已开启",null);
					gameCanvas.yudi = false;
					gameCanvas.setManNewAni(1, 33);
					gameCanvas.isset = true;
				}else {//降落前先判断当前位置能否落地
					Ani ani = gameCanvas.getMapManAni(gameCanvas.mainMan);
					Rect r = Ani.getCollision(ani, gameCanvas.mainMan.actionID,
					gameCanvas.mainMan.frameID);
					// yudi is set before the collision test and put back to false if landing is
					// refused. Landing needs ckManMove2 to return 0 and both coordinates above 64.
					gameCanvas.yudi=true;
					if (gameCanvas.ckManMove2(r.startX+GameCanvas.acculateX(gameCanvas.mainMan.currentX),r.startY+GameCanvas.acculateY(gameCanvas.mainMan.currentY), r.width,r.height,gameCanvas.mainMan)==0&&gameCanvas.mainMan.currentX>64&&gameCanvas.mainMan.currentY>64) {
						gameCanvas.gotoAutoHint("神兽飞行已关闭",null);
						gameCanvas.yudi = true;
						gameCanvas.setManNewAni(1, 0);
						gameCanvas.isset=false;
					}else {
						gameCanvas.yudi=false;
						gameCanvas.gotoAutoHint("无法降落于此处",null);
					}
				}
			}else {
				gotoOpennotouch(gameCanvas);
			}

			break;
		}
		default:
			break;
		}
	}
	

	static void keyPressed(int keyCode, GameCanvas gameCanvas) {
		switch (keyCode) {
		// Clearing isadd starts the close: drawSmsShop calls goBack once rollStep is back at 1.
		case -7:
			GameCanvas.isadd = false;
			break;
		case -2:
		case 8:
			cCount++;
			// Wraps forward; with five entries, 4 goes to 0.
			if (cCount >= smsShopMenu.length) {
				cCount = 0;
			}
			break;
		case -1:
		case 2:
			cCount--;
			// Wraps backward; 0 goes to 4.
			if (cCount < 0) {
				cCount = smsShopMenu.length - 1;
			}
			break;
		case -6:
		case -5:
		case 5:
			doSmsMenu(cCount, gameCanvas);
			break;
		default:
			break;
		}
	}
	public static void gotoOpenFly(){
		isFly=true;
		oldState=GameCanvas.currentState;
		int price = 2;
		// Charge count is the price over the unit price, e.g. 2 / 1 gives 2 messages.
		int needCount = price / onePrice;
		oldState = GameCanvas.currentState;
		isSMSCk=true;
		sendSmsCount=needCount;
		String str="学习玄门道术，在人形，猎豹和苍鹰间随意切换。提高行动速度，自由穿越障碍物。";
		GameCanvas.gotoHint(str);
		GameCanvas.hintOldState=oldState;
		pointID="19";
	}
	
	public static void gotoOpennotouch(GameCanvas gameCanvas){
		boolean isFinish=sendsms("05",2,"神兽飞行","开启神兽飞行，助您纵横天下");
		if (isFinish) {
			GameCanvas.isCannotouch = true;
			gameCanvas.yudi=false;
			gameCanvas.setManNewAni(1, 33);
			gameCanvas.isset=true;
			saveAndLoad sv = new saveAndLoad(gameCanvas, GameCanvas.game);
			sv.saveGame(false);
			Tool.saveRecord(Game.gameName + "jynt", "开启");
			GameCanvas.gotoAutoHint("已经成功开启神兽飞行功能,自动保存完毕", null);
			GameCanvas.nback=true;
		}else {
			GameCanvas.gotoAutoHint("信息发送失败，请重新发送。", null);
		}
	}

	static item getTopItem(GameCanvas gameCanvas) {
		int[] type = {1,2,3,4,5,6};
		// Picks one of types 1 to 6 at random and takes the last ID of that type's list. It
		// repeats until the item's price is at least 3500, then builds the item with its default
		// use count.
		int[] tarray = item.getAllTypeItems(type[Tool.GetRndNum(GameCanvas.rnd, type.length)]);

		int itemID = tarray[tarray.length - 1];
		while (item.getItemPrice(itemID, gameCanvas) < 3500) {
			tarray = item.getAllTypeItems(type[Tool.GetRndNum(GameCanvas.rnd, type.length)]);
			itemID = tarray[tarray.length - 1];
		}
		return gameCanvas.createItem(itemID, item.getItemUseCount(itemID,
				gameCanvas));
	}

	static void drawSmsShop(Graphics g, GameCanvas gameCanvas) {
		Game.NowKeyCt = 19;
		GameCanvas.drawShopBg(g);
		// Centres a 176 by 208 panel; e.g. a 240 wide screen gives sx = 32. Each menu row is then
		// 26 pixels below the previous one, starting 46 below sy.
		int allWidth = 176, strHeight = 26, allHeight = 208, sx = (Game.screenw - allWidth) >> 1, sy = (Game.screenh - allHeight) >> 1;
		if (GameCanvas.drawbegin(g, allWidth, allHeight)) {
			GameCanvas.rollStep = 5;
			GameCanvas.drawBookRect(g, sx, sy, allWidth, allHeight);
			GameCanvas.drawTaitou(g, (Game.screenw - 108) / 2, sy + 15, "商店");
			for (byte i = 0; i < smsShopMenu.length; i++) {
				int y = sy + 46 + i * strHeight;
				// The selected row takes the top 20-pixel band of the button image, the other rows
				// the band below it.
				Tool.drawRegion(g, GameCanvas.imgui[6], 0, i != cCount ? 20 : 0, 97, 20, Sprite.TRANS_NONE, (Game.screenw - 97) >> 1, y, 0);
				// the last entry uses the next row of the word image
				if(i==4){
					// The increment also ends the loop, since i becomes 5 after the last row.
					i++;
				}
				Tool.drawRegion(g, GameCanvas.word[10], 0, i*12, 67,  12, Sprite.TRANS_NONE, (Game.screenw - 67) >> 1, y+4, 0);
			}
			
		}
		if (!GameCanvas.isadd && GameCanvas.rollStep == 1) {
			GameCanvas.goBack();
		}
		GameCanvas.drawButton(g, true, true);
	}
	static void gotoBuyMie(GameCanvas _gameCanvas) {
		// On success, adds 2000 to both money totals and enters the attack's Mie state, without
		// saving; failure and cancel do nothing.
		LSCSActivity.intanse.sendSMS(true, 6,new SMSListener() {
			@Override
			public void smsOK(String p) {
				GameCanvas.money += 2000;
				GameCanvas.allmoney += 2000;
				GameCanvas.achiev[16].havepay=1;
				_gameCanvas.getGameAttack().gotoMieState();
			}
			@Override
			public void smsFail(String p,int result) {}
			@Override
			public void smsCancel(String p,int result) {}
		});
		
	}
	public static void gotoKey(GameCanvas gameCanvas){
		if (GameCanvas.isKey) {
			GameCanvas.gotoAutoHint("您已经成功学习到妙手空空技能，可以直接开启宝箱了", null);
		}else {
			// The "key" record value "1" written on success is the exact value loadAllReadyBuy
			// checks.
			LSCSActivity.intanse.sendSMS(false, 5,new SMSListener() {
				@Override
				public void smsOK(String p) {
					GameCanvas.isKey=true;
					new saveAndLoad(gameCanvas,GameCanvas.game).saveGame(false);
					Tool.saveRecord(Game.gameName+"key", "1");
					GameCanvas.gotoAutoHint("您成功学习到妙手空空技能",null);
					GameCanvas.nback=true;
				}
				@Override
				public void smsFail(String p,int result) {
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
				@Override
				public void smsCancel(String p,int result){
					GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
				}
			});
		}
	}
	public static void gotoSMSShop(GameCanvas gameCanvas){
		// Pushes the current state with an "@0" suffix onto backVec so goBack can return there,
		// then switches to state 84 with the cursor on the first row.
		String str = GameCanvas.currentState + "@0";
		GameCanvas.backVec.addElement(str);
		GameCanvas.currentState = 84;
		cCount=0;
		GameCanvas.rollStep = 1;
		GameCanvas.isadd = true;
	}
	public static void gotobuydian(GameCanvas gameCanvas){
		LSCSActivity.intanse.sendSMS(true, 3,new SMSListener() {
			@Override
			public void smsOK(String p) {
				// Adds a 200-count stack of item 400 to the bag, matching the hint of 200 items.
				item it = new item(gameCanvas, 400, 200);
				gameCanvas.addItemToBag1(it);
				GameCanvas.achiev[13].havepay=1;
				new saveAndLoad(gameCanvas, GameCanvas.game).saveGame(false);
				GameCanvas.gotoAutoHint("获得灵玉200个，谢谢！自动保存完毕",null);
				GameCanvas.nback=true;
			}
			@Override
			public void smsFail(String p,int result) {
				GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
			}
			@Override
			public void smsCancel(String p,int result) {
				GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
			}
		});
	}
	public static void gotoBUYGOLD(GameCanvas gameCanvas) {
		LSCSActivity.intanse.sendSMS(true, 2,new SMSListener() {
			@Override
			public void smsOK(String p) {
				GameCanvas.money += 10000;
				GameCanvas.allmoney += 10000;
				GameCanvas.achiev[15].havepay=1;
				new saveAndLoad(gameCanvas, GameCanvas.game).saveGame(false);
				GameCanvas.gotoAutoHint("银两已经增加10000，谢谢！自动保存完毕",null);
				GameCanvas.nback=true;
			}
			@Override
			public void smsFail(String p,int result) {
				GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
			}
			@Override
			public void smsCancel(String p,int result) {
				GameCanvas.gotoAutoHint("信息发送失败，请重新发送。",null);
			}
		});
	}

	/**
	 * On success every team member comes back with full life and magic, cleared magic states and
	 * zero hit value. ourInitXArray is reset only for indices it covers, and fightState is set to
	 * 1 so the battle counts as won.
	 */
	public static void gotoALIVE(GameCanvas gameCanvas,monster obj) {
		deadObj=obj;
		boolean isFinish=sendsms("06",2,"全体复活","我方全体阵亡，发送短信可使我方全体复活，生命全满，本次战斗强制胜利，并可获赠2000银两");
		if (isFinish) {
			gameCanvas.addtianfu(50);
			GameCanvas.money+=2000;
			GameCanvas.allmoney+=2000;
			for (byte i = 0; i < gameCanvas.allMonsterVec.size(); i++) {
				monster m= gameCanvas.allMonsterVec.elementAt(i);
				m.isAlive=true;
				m.currentLife=m.maxLife;
				m.currentMag=m.maxMag;
				m.currentMagicState.removeAllElements();
				m.beHitValue=0;
				monster.fID=0;
				monster.gotoNormalState(m);
				if (i<gameCanvas.ourInitXArray.length) {
					gameCanvas.ourInitXArray[i]=0;
				}
				GameCanvas.gotoAutoHint(gameCanvas.getMonsterName(m,true)+"已经复活",null);
			}
			gameCanvas.fightState=1;
			deadObj=null;
		}else {
			monster.gotoDeadState(deadObj);
			deadObj=null;
		}
	} 
	
	static String getSPHint(){
		String temp="&"+smsHint;
		return temp;
	}
	/**
	 * Restores purchases from their own records rather than the save file. A "jyfb" value that is
	 * not a number makes parseInt throw. Any non-empty "jynt" enables flight, and only "1" under
	 * "key" enables the key skill.
	 */
	static void loadAllReadyBuy(){
		currentJQID=0;
		String temp=Tool.loadRecord(Game.gameName+"jyfb");
		if (temp!=null&&!temp.equals("")){
			GameCanvas.isDouble=Integer.parseInt(temp);
			GameCanvas.getMoney=Integer.parseInt(temp);
			GameCanvas.getShengwang=GameCanvas.getMoney;
		}
		temp=Tool.loadRecord(Game.gameName+"jynt");
		if (temp!=null&&!temp.equals("")){
			GameCanvas.isCannotouch=true;
		}
		temp=Tool.loadRecord(Game.gameName+"key");
		if (temp!=null&&!temp.equals("")&&temp.equals("1")){
			GameCanvas.isKey=true;
		}
	}
	
	static int nP=0;
	static boolean sendsms(String actionId,int money,String example,String des){
		return true;
	}
}
