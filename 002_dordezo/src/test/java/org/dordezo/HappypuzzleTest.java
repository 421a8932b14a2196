/*
 * Before each test, starts the happypuzzle activity under Robolectric and takes the THBilling
 * object it creates. Tests then call billing methods and read what the game side receives from
 * NativeGame.received, taking the latest entry through lastReceived once the main looper drains.
 * SMSPurchase and GameInterface each hold a paid switch that decides whether a payment succeeds,
 * and each test resets both to unpaid afterwards.
 */
package org.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.dordezo.happypuzzle.happypuzzle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;
import mm.sms.purchasesdk.SMSPurchase;
import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class HappypuzzleTest {
	private ActivityController<happypuzzle> game;
	private THBilling billing;

	@Before
	public void startGame() {
		// Cleared first so entries from an earlier test are not read as this test's.
		NativeGame.received.clear();
		game = Robolectric.buildActivity(happypuzzle.class).setup();
		billing = (THBilling) THBilling.getJavaObject();
	}

	@After
	public void unpaid() {
		SMSPurchase.setPaid(false);
		GameInterface.setPaid(false);
	}

	/**
	 * Idling first lets callbacks posted to the main thread arrive; it throws if nothing was
	 * received at all.
	 */
	private String lastReceived() {
		shadowOf(Looper.getMainLooper()).idle();
		return NativeGame.received.get(NativeGame.received.size() - 1);
	}

	@Test
	public void startCreatesBillingInitialisesBothSdksAndStartsTheService() {
		assertNotNull(billing);
		assertEquals(game.get(), JNIMain.getMainActivity());
		assertTrue(ShadowLog.getLogsForTag("THBillingMMSDK").get(0).msg.startsWith("初始化结果："));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录成功"));
		Intent service = shadowOf(game.get()).getNextStartedService();
		assertEquals(THService001.class.getName(), service.getComponent().getClassName());
		// Pause, resume and an activity result only have to pass through JNIMain to its modules
		// without throwing.
		game.pause().resume();
		shadowOf(game.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void checkItemIsBuyableThroughEachSdkAndRefusedForAnUnknownOne() {
		for (String sdk : new String[] {"MM", "YDJD"}) {
			billing.prepareStart(sdk);
			billing.prepareCheckItem(600, "30000001", "gold", "100 gold");
			// The same check is expected to succeed through both registered SDKs. An unregistered
			// name then gets a toast and makes the next check report disable=1.
			assertTrue(lastReceived().contains("money=600 paymentIDCode=30000001 gdsIDCode=gold gdsDetailInfo=100 gold disable=0"));
		}
		billing.prepareStart("XX");
		assertEquals("支付SDK未登记:XX", ShadowToast.getTextOfLatestToast());
		billing.prepareCheckItem(600, "30000001", "gold", "100 gold");
		assertTrue(lastReceived().contains("disable=1 successfulMoney=0 errorString=支付SDK未登记"));
	}

	@Test
	public void payReachesTheGameUnpaidUnlessTheStandInIsSetPaid() {
		// Before any prepareStart the order step fails and pay reports ret=0. After an SDK is
		// chosen an order ID comes back, but the unpaid SDK answers FAILED.
		billing.pay(600, "30000001", "gold", "100 gold");
		assertTrue(lastReceived().startsWith("payItemCallback ret=0 errString=创建订单失败 orderIDCode= "));
		for (String sdk : new String[] {"MM", "YDJD"}) {
			billing.prepareStart(sdk);
			billing.pay(600, "30000001", "gold", "100 gold");
			assertTrue(lastReceived().startsWith("payItemCallback ret=0 errString=FAILED orderIDCode=!YDJD_ORDER_xxx1 "));
		}
		// Once paid, ret carries the 600 money. With YDJD still chosen the paymentID is 13 digits
		// plus 3 more characters, while MM leaves it empty.
		SMSPurchase.setPaid(true);
		GameInterface.setPaid(true);
		billing.pay(600, "30000001", "gold", "100 gold");
		assertTrue(lastReceived().matches("payItemCallback ret=600 errString=SUCCESS orderIDCode=!YDJD_ORDER_xxx1 paymentID=\\d{13}\\S{3} .*"));
		billing.prepareStart("MM");
		billing.pay(600, "30000001", "gold", "100 gold");
		assertTrue(lastReceived().startsWith("payItemCallback ret=600 errString=SUCCESS orderIDCode=!YDJD_ORDER_xxx1 paymentID= "));
	}

	@Test
	public void musicFlagExitDialogAndMoreGames() {
		assertTrue(billing.isMusicEnable());
		// The first exit dialog is cancelled with its negative button and sends nothing; only the
		// second dialog's positive button sends onconfirmExit.
		billing.gameExit();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		billing.gameExit();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(NativeGame.received.isEmpty());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("onconfirmExit", lastReceived());
		billing.viewMoreGames();
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}
}
