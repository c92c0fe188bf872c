/*
 * Exercises the shop, reached from the in-game menu, and msgApp's paid events, with the billing
 * stub set to answer unpaid or paid through answerPaid. Each test checks what one purchase
 * changes: the double reward, silver, lingyu in the bag, ten levels capped at 60, the key skill,
 * records that come back after a restart, a story event, revive, a bought victory and flying. Paid
 * answers arrive as posted callbacks, which the frame after each key runs through idle.
 */
package com.ZENTADEX.MDTX;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends GameTest {
	GameCanvas shop(boolean paid) {
		GameCanvas gc = newGame();
		// Soft-left and then the second entry open the shop, and five frames let its panel open
		// before the billing answer is set.
		key(KEYCODE_SOFT_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		frames(5);
		assertEquals(84, GameCanvas.currentState);
		GameInterface.answerPaid(paid);
		return gc;
	}

	@Test
	public void shopWrapsAndClosesWithItsPanel() {
		shop(false);
		key(KEYCODE_DPAD_UP);
		// Five goods wrap from 0 to 4.
		assertEquals(4, msgApp.cCount);
		key(KEYCODE_DPAD_DOWN);
		assertEquals(0, msgApp.cCount);
		key(KEYCODE_SOFT_RIGHT);
		assertEquals(84, GameCanvas.currentState);
		// After closing, state 84 holds while the panel goes away over four frames.
		frames(4);
		assertEquals(3, GameCanvas.currentState);
	}

	@Test
	public void unpaidPurchaseFailsWithHintAndToast() {
		shop(false);
		key(KEYCODE_DPAD_CENTER);
		// An unpaid answer gives the hint state 7 and a failure toast and leaves isDouble at 1.
		assertEquals(7, GameCanvas.currentState);
		assertEquals("信息发送失败，请重新发送。", GameCanvas.hintStr);
		assertEquals("购买道具：[001] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, GameCanvas.isDouble);
	}

	@Test
	public void doubleRewardIsBoughtOnce() {
		shop(true);
		key(KEYCODE_DPAD_CENTER);
		assertEquals("购买道具：[001] 成功！", ShadowToast.getTextOfLatestToast());
		// The purchase sets three statics to 2, stores "2" under jyfb, marks an achievement and
		// saves the game, which fills the slot summary.
		assertEquals(2, GameCanvas.isDouble);
		assertEquals(2, GameCanvas.getMoney);
		assertEquals(2, GameCanvas.getShengwang);
		assertEquals("2", Tool.loadRecord(Game.gameName + "jyfb"));
		assertEquals(1, GameCanvas.achiev[11].havepay);
		assertFalse(GameCanvas.savestr[0].isEmpty());
		frames(20);
		// After the hint, buying again gives the already-opened hint instead of billing.
		key(KEYCODE_DPAD_CENTER);
		assertEquals("已开通过奖励翻倍，无需开通", GameCanvas.hintStr);
	}

	@Test
	public void silverIsSavedAndTheShopClosesAfterTheHint() {
		shop(true);
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		// Silver adds 10000 to both money and allmoney, which start at 0.
		assertEquals(10000, GameCanvas.money);
		assertEquals(10000, GameCanvas.allmoney);
		assertEquals(1, GameCanvas.achiev[15].havepay);
		assertTrue(GameCanvas.savestr[0].contains("银两:10000"));
		frames(20);
		assertEquals(3, GameCanvas.currentState);
	}

	@Test
	public void lingyuGoesIntoTheBag() {
		GameCanvas gc = shop(true);
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		// Lingyu, item 400, arrives as a stack of 200 in the empty bag.
		assertEquals(400, gc.bagVec.get(0).id);
		assertEquals(200, gc.bagVec.get(0).count);
		assertEquals(1, GameCanvas.achiev[13].havepay);
	}

	@Test
	public void tenLevelsStopAtTheTopLevel() {
		GameCanvas gc = shop(true);
		// From 55, ten levels would give 65 but stop at 60 and the hint names the capped member,
		// while the second member goes from 1 to 11.
		gc.allMonsterVec.get(0).level = 55;
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		assertEquals(60, gc.allMonsterVec.get(0).level);
		assertEquals(11, gc.allMonsterVec.get(1).level);
		assertTrue(GameCanvas.hintStr.contains("其中,云飞等级已达到满级"));
		assertEquals(1, GameCanvas.achiev[14].havepay);
		// With every member at 60, the next purchase is refused with the all-at-60 hint.
		gc.allMonsterVec.get(1).level = 60;
		frames(20);
		key(KEYCODE_DPAD_CENTER);
		assertEquals("队伍中所有成员等级达到60", GameCanvas.hintStr);
	}

	@Test
	public void keySkillIsLearntOnce() {
		shop(true);
		// Up from the first good wraps to the last one, the key skill.
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		assertTrue(GameCanvas.isKey);
		assertEquals("1", Tool.loadRecord(Game.gameName + "key"));
		frames(20);
		key(KEYCODE_DPAD_CENTER);
		frames(5);
		// Reopening the shop after the hint and choosing the skill again gives the already-learnt
		// hint.
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
		assertEquals("您已经成功学习到妙手空空技能，可以直接开启宝箱了", GameCanvas.hintStr);
	}

	@Test
	public void boughtFlagsComeBackAfterARestart() {
		// These are the records that purchases store, and a new game reads them back into the
		// statics.
		Tool.saveRecord(Game.gameName + "jyfb", "2");
		Tool.saveRecord(Game.gameName + "jynt", "开启");
		Tool.saveRecord(Game.gameName + "key", "1");
		newGame();
		assertEquals(2, GameCanvas.isDouble);
		assertEquals(2, GameCanvas.getShengwang);
		assertTrue(GameCanvas.isCannotouch);
		assertTrue(GameCanvas.isKey);
	}

	@Test
	public void storyEventIsActivatedOnceThenTakenFromItsRecord() {
		GameCanvas gc = newGame();
		// The first call starts event 10 from yesID and records jqid0; once loadAllReadyBuy has
		// read that record back, the same call goes to event 14 instead.
		gc.yesID = 10;
		msgApp.gotoSmsEvent(gc, 2, "剧情");
		assertEquals(10, GameCanvas.currentEvent);
		assertEquals("true", Tool.loadRecord(Game.gameName + "jqid0"));
		assertEquals(1, GameCanvas.achiev[12].havepay);
		msgApp.loadAllReadyBuy();
		msgApp.gotoSmsEvent(gc, 2, "剧情");
		assertEquals(14, GameCanvas.currentEvent);
	}

	@Test
	public void reviveRestoresThePartyAndWinsTheFight() {
		GameCanvas gc = newGame();
		monster m = gc.allMonsterVec.get(0);
		// The hero is killed and drained of mana, then revived to full, which also gives 2000
		// money, tianfu 50 and fightState 1.
		monster.gotoDeadState(m);
		m.currentMag = 0;
		msgApp.gotoALIVE(gc, m);
		assertTrue(m.isAlive);
		assertEquals(m.maxLife, m.currentLife);
		assertEquals(m.maxMag, m.currentMag);
		assertEquals(2000, GameCanvas.money);
		assertEquals(50, gc.tianfu);
		assertEquals(1, gc.fightState);
	}

	@Test
	public void boughtVictoryWinsTheFight() {
		GameCanvas gc = newGame();
		GameInterface.answerPaid(true);
		// gotoBuyMie bills through the stub, so idle is needed to run its posted callback.
		msgApp.gotoBuyMie(gc);
		idle();
		assertEquals(2000, GameCanvas.money);
		assertEquals(1, GameCanvas.achiev[16].havepay);
		assertEquals(1, gc.fightState);
	}

	@Test
	public void flyingOpensThenLandsOnlyOnFreeGroundAwayFromTheEdge() {
		GameCanvas gc = newGame();
		// Menu entry 5 is flying, which stays closed while isfunopen[2] is false.
		msgApp.doSmsMenu(5, gc);
		assertEquals("神兽飞行功能稍后开启", GameCanvas.hintStr);
		gc.isfunopen[2] = true;
		msgApp.doSmsMenu(5, gc);
		assertTrue(GameCanvas.isCannotouch);
		assertFalse(gc.yudi);
		assertEquals(33, gc.mainMan.aniID);
		assertEquals("开启", Tool.loadRecord(Game.gameName + "jynt"));
		frames(20);
		key(KEYCODE_DPAD_DOWN);
		msgApp.doSmsMenu(5, gc);
		assertEquals("神兽飞行已关闭", GameCanvas.hintStr);
		assertTrue(gc.yudi);
		msgApp.doSmsMenu(5, gc);
		assertEquals("神兽飞行已开启", GameCanvas.hintStr);
		frames(20);
		// Landing is refused both at Y 56 after two ups and at X 56 after a down and two lefts,
		// and flying stays on.
		key(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP);
		assertEquals(56, gc.mainMan.currentY);
		msgApp.doSmsMenu(5, gc);
		assertEquals("无法降落于此处", GameCanvas.hintStr);
		assertFalse(gc.yudi);
		frames(20);
		key(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT);
		assertEquals(56, gc.mainMan.currentX);
		msgApp.doSmsMenu(5, gc);
		assertEquals("无法降落于此处", GameCanvas.hintStr);
	}
}
