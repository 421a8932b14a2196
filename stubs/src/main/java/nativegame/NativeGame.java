package nativegame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side (the cocos2d-x game and the libraries happypuzzle loads).
 * Robolectric instruments org.dordezo (robolectric.properties), so System.loadLibrary does nothing
 * there; these shadows take the native callbacks and record, one line each, what the game receives,
 * reading the item through its Get methods as the native code does.
 */
public class NativeGame {
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	@Implements(className = "org.dordezo.THBilling")
	public static class Billing {
		@Implementation
		protected static void prepareCheckItemCallback(@ClassName("org.dordezo.THBillingItem") Object item) {
			received.add("prepareCheckItemCallback " + describe(item));
		}

		@Implementation
		protected static void payItemCallback(@ClassName("org.dordezo.THBillingItem") Object item, int ret,
				String errString, String orderIDCode, String paymentID) {
			received.add("payItemCallback ret=" + ret + " errString=" + errString + " orderIDCode=" + orderIDCode
					+ " paymentID=" + paymentID + " " + describe(item));
		}
	}

	@Implements(className = "org.dordezo.THBillingYDJDSDK")
	public static class BillingYDJD {
		@Implementation
		protected static void onconfirmExit() {
			received.add("onconfirmExit");
		}
	}

	private static String describe(Object item) {
		StringBuilder text = new StringBuilder();
		for (String name : new String[] {"money", "paymentIDCode", "gdsIDCode", "gdsDetailInfo", "disable",
				"successfulMoney", "errorString", "orderID"}) {
			try {
				text.append(text.length() > 0 ? " " : "").append(name).append('=')
						.append(item.getClass().getMethod(name + "Get").invoke(item));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return "{" + text + "}";
	}
}
