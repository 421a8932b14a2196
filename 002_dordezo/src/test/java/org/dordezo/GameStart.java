package org.dordezo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.dordezo.happypuzzle.happypuzzle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nativegame.NativeGame;

/**
 * The game's start command (README): starts happypuzzle under Robolectric, then plays the native
 * game's part and prints what the game receives at each step. -Dgame.sdk chooses the billing SDK
 * (MM, YDJD or any other name; default MM).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	private int toastsSeen;
	private int receivedSeen;

	@Test
	public void start() {
		NativeGame.received.clear();
		Robolectric.buildActivity(happypuzzle.class).setup();
		step("started happypuzzle");
		THBilling billing = (THBilling) THBilling.getJavaObject();
		String sdk = System.getProperty("game.sdk", "MM");
		billing.prepareStart(sdk);
		step("prepareStart(\"" + sdk + "\")");
		billing.prepareCheckItem(600, "30000001", "gold", "100 gold");
		step("prepareCheckItem(600, \"30000001\", \"gold\", \"100 gold\")");
		billing.pay(600, "30000001", "gold", "100 gold");
		step("pay(600, \"30000001\", \"gold\", \"100 gold\")");
		billing.prepareEnd();
		step("prepareEnd()");
	}

	private void step(String call) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[game] " + call);
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("[game]   toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (; receivedSeen < NativeGame.received.size(); receivedSeen++) {
			System.out.println("[game]   receives " + NativeGame.received.get(receivedSeen));
		}
	}
}
