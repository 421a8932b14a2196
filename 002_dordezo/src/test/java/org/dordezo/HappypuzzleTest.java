package org.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.dordezo.happypuzzle.happypuzzle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import nativegame.NativeGame;

@RunWith(RobolectricTestRunner.class)
public class HappypuzzleTest {
	private ActivityController<happypuzzle> game;
	private THBilling billing;

	@Before
	public void startGame() {
		NativeGame.received.clear();
		game = Robolectric.buildActivity(happypuzzle.class).setup();
		billing = (THBilling) THBilling.getJavaObject();
	}

	@Test
	public void startCreatesBillingInitialisesBothSdksAndStartsTheService() {
		assertNotNull(billing);
		assertEquals(game.get(), JNIMain.getMainActivity());
		assertTrue(ShadowLog.getLogsForTag("THBillingMMSDK").get(0).msg.startsWith("初始化结果："));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录成功"));
		Intent service = shadowOf(game.get()).getNextStartedService();
		assertEquals(THService001.class.getName(), service.getComponent().getClassName());
		game.pause().resume();
		shadowOf(game.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
	}
}
