/*
 * Drives the SDK's pay screens under Robolectric and checks what each path hands back. Each test
 * opens the container activity with a function code, picks a pay type and amount, presses buttons,
 * then checks dialogs, toasts, started activities and the JSON strings gathered in
 * ContainerActivity.results. setUp resets the static state that outlives a test: the paid flags,
 * the balance answer and that results list. Views are reached by a depth-first type search from
 * the window's decor view and by the screens' static accessors. Asynchronous answers are awaited
 * by idling the main looper in a bounded poll loop.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.android.app.AlixPayService;
import com.alipay.android.app.IAlixPay;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.insdk.activity.RemoteContainerActivity;
import com.garvotor.outsdk.pay.view.DefineMoneyView;
import com.garvotor.outsdk.pay.view.InputCardView;
import com.garvotor.outsdk.pay.view.PaySuccessView;
import com.garvotor.outsdk.pay.view.PayTplView;
import com.garvotor.outsdk.pay.view.PayTypeView;
import com.garvotor.outsdk.pay.view.QiBiBalanceView;
import com.garvotor.outsdk.pay.view.SubmitedOrderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.paypalm.jar.game360.InitialAct;
import standin.server.PayAnswers;
import standin.server.StandInServer;

/** The pay screen (function_code 11) and the web pay page (function_code 3), started from the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The activity and landscape pay view of the running test; open sets both before any helper
	 * below is used.
	 */
	private Activity activity;
	private PayTplView pay;

	@Before
	public void setUp() {
		// These flags and the results list are static and outlive each test, so they are reset
		// here; a balance of "0" makes the coin test start with too little to pay.
		StandInServer.start();
		ContainerActivity.results.clear();
		AlixPayService.setPaid(false);
		InitialAct.setPaid(false);
		PayAnswers.setBalance("0");
	}

	private void open(boolean landscape) {
		// The rate of 10 and the product name feed the tip text: an amount of 20 reads as 20, the
		// exchange text, then 200 and the product name. setup() runs create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("function_code", 11).putExtra("screen_orientation", landscape)
				.putExtra("product_name", "金币").putExtra("rate", "10");
		activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		// find checks a view before its children, so this is the first PayTplView in depth-first
		// order; the portrait test looks up the verticalview class itself.
		pay = find(activity.getWindow().getDecorView(), PayTplView.class);
	}

	/** Chooses the pay type at this place in the list. */
	private void choose(int type) {
		// The tests pair index 0 with payWithAlipay, 1 with the coin balance, 2 with the quick pay
		// activity and 3 with the card form.
		PayTypeView types = find(activity.getWindow().getDecorView(), PayTypeView.class);
		types.getChildAt(type).performClick();
	}

	private void clickPay() {
		PayTplView.getPayButton(pay).performClick();
	}

	/**
	 * Child 0 of the card view is taken as the number field and child 1 as the password; the click
	 * then submits both.
	 */
	private void enterCard(InputCardView card, String number, String password) {
		((EditText) card.getChildAt(0)).setText(number);
		((EditText) card.getChildAt(1)).setText(password);
		clickPay();
	}

	/**
	 * Polls up to 500 times, each round running due main-looper tasks and sleeping 10 ms, so
	 * background work gets about five seconds; the final assert fails the test if the condition
	 * never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(ok);
	}

	/**
	 * Null until an alert dialog has been shown, which the card test checks before calling
	 * endsWith; otherwise the message of the most recent one.
	 */
	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void landscapeShowsTypesAmountsTipsAndHandsBackThatPayStarted() {
		open(true);
		assertEquals(6, find(activity.getWindow().getDecorView(), PayTypeView.class).getChildCount());
		// Checking child 1 of the amount grid picks 20, so at rate 10 the tip's second child reads
		// 20 and 200.
		DefineMoneyView money = PayTplView.getDefineMoneyView(pay);
		((RadioButton) find(money, GridLayout.class).getChildAt(1)).setChecked(true);
		TextView tip = (TextView) PayTplView.getPayTypeTipView(pay).getChildAt(1);
		assertEquals("20" + StringIds.exchange_from_renminbi.text + "200金币", tip.getText().toString());

		// A custom amount of 0 is refused with a toast before any payment starts.
		find(money, EditText.class).setText("0");
		clickPay();
		assertEquals(StringIds.wrong_custom_amount.text, ShadowToast.getTextOfLatestToast());

		// Leaving after the screen opened hands back error_code 1 as the only result and finishes
		// the activity.
		activity.onBackPressed();
		assertEquals("[{\"error_code\":1}]", ContainerActivity.results.toString());
		assertTrue(activity.isFinishing());
	}

	/**
	 * NATIVE graphics mode gives real text measurement, so the line counts and widths checked
	 * below come from an actual layout.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void portraitShowsEachAmountWholeAndHandsBackNothingDoneWhenLeft() {
		open(false);
		com.garvotor.outsdk.pay.verticalview.PayTplView vertical = find(activity.getWindow().getDecorView(),
				com.garvotor.outsdk.pay.verticalview.PayTplView.class);
		InputCardView card = com.garvotor.outsdk.pay.verticalview.PayTplView.getInputCardView(vertical);
		// The card form stays hidden until type 3 is chosen; idling one second lets its showing
		// run before isShown is read again.
		assertFalse(card.isShown());
		choose(3);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(card.isShown());
		GridLayout amounts = find(vertical, GridLayout.class);
		// Each of the seven amount cells must fit on one line and end within the grid's width.
		assertEquals(7, amounts.getChildCount());
		for (int i = 0; i < amounts.getChildCount(); i++) {
			TextView amount = (TextView) amounts.getChildAt(i);
			assertEquals(1, amount.getLineCount());
			assertTrue(amount.getWidth() > 0 && amount.getRight() <= amounts.getWidth());
		}
		choose(0);
		((RadioButton) find(vertical, GridLayout.class).getChildAt(2)).setChecked(true);
		TextView tip = (TextView) com.garvotor.outsdk.pay.verticalview.PayTplView.getPayTypeTipView(vertical).getChildAt(1);
		assertEquals("50" + StringIds.exchange_from_renminbi.text + "500金币", tip.getText().toString());
		// Child 2 of the title bar leaves the screen, handing back error_code -1 when nothing was
		// paid.
		find(activity.getWindow().getDecorView(), com.garvotor.outsdk.pay.verticalview.PayTitleBarView.class)
				.getChildAt(2).performClick();
		assertEquals("[{\"error_code\":-1}]", ContainerActivity.results.toString());
	}

	@Test
	public void alipayUnpaidShowsRetryAndPaidShowsSuccess() throws Exception {
		// Registering the package and a bind target for the IAlixPay intent lets the pay code bind
		// to an in-process AlixPayService binder.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage(alipay.packageName), new ComponentName(alipay.packageName, AlixPayService.class.getName()),
				new AlixPayService().onBind(null));
		open(true);
		choose(0);
		clickPay();
		// the pay button's Alipay branch compares with a bank code the first commit holds blank
		PayTplView.payWithAlipay(pay);
		// With the paid flag false the call ends in the retry dialog; after the flag is set, the
		// same call shows the success view.
		await(() -> StringIds.retry_for_recharge.text.equals(dialogText()));

		AlixPayService.setPaid(true);
		PayTplView.payWithAlipay(pay);
		PaySuccessView success = find(pay, PaySuccessView.class);
		await(() -> success.getVisibility() == View.VISIBLE);
	}

	@Test
	public void quickPayStartsTheActivityAndItsUnpaidResultShowsRetry() throws Exception {
		open(true);
		choose(2);
		clickPay();
		ShadowActivity host = shadowOf(activity);
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// The array holds the started intent because a lambda captures only effectively final
		// locals; getNextStartedActivityForResult consumes the entry, so it is kept once found.
		await(() -> (started[0] = host.getNextStartedActivityForResult()) != null);
		assertEquals(0x100001, started[0].requestCode);
		// Only create runs on the quick pay activity; its unpaid result code and intent are fed
		// back to the host as if it had finished.
		Activity quickPay = Robolectric.buildActivity(InitialAct.class, started[0].intent).create().get();
		host.receiveResult(started[0].intent, shadowOf(quickPay).getResultCode(), shadowOf(quickPay).getResultIntent());
		assertEquals(StringIds.retry_for_recharge.text, dialogText());

		// a failed answer whose intent carries no reason shows the retry too
		host.receiveResult(started[0].intent, 0, new Intent());
		assertEquals(StringIds.retry_for_recharge.text, dialogText());
	}

	@Test
	public void coinBalanceGatesPayAndTheWebPayResultShows() throws Exception {
		open(true);
		choose(1);
		QiBiBalanceView balance = find(pay, QiBiBalanceView.class);
		// The balance arrives asynchronously; at "0" the pay button stays disabled and the fourth
		// child of the balance view's parent shows the not-enough text.
		await(balance::isBalanceLoaded);
		assertFalse(PayTplView.getPayButton(pay).isEnabled());
		TextView error = (TextView) ((ViewGroup) balance.getParent()).getChildAt(3);
		assertEquals(StringIds.pay_qihoo_bi_not_enough.text, error.getText().toString());

		// queryBalance(true) asks again after the answer changes; the 50 given is held as 5000, a
		// hundred times the figure in the balance text.
		PayAnswers.setBalance("50");
		balance.queryBalance(true);
		await(() -> balance.getBalance() == 5000);
		assertTrue(PayTplView.getPayButton(pay).isEnabled());
		assertEquals("50" + StringIds.coin.text, QiBiBalanceView.getBalanceText(balance).getText().toString());
		clickPay();
		// the pay button's coin branch compares with a bank code the first commit holds blank
		PayTplView.payWithQihooBi(pay);
		// payWithQihooBi opens the web pay page in RemoteContainerActivity with function_code 3;
		// its result is fed back by hand, shaped as the bridge in the web test sets it.
		ShadowActivity.IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RemoteContainerActivity.class.getName(), web.intent.getComponent().getClassName());
		assertEquals(3, web.intent.getIntExtra("function_code", 0));
		// A repeat flag yields the repeated-order dialog, while status true shows the success
		// view, whose third child hands back error_code 0.
		shadowOf(activity).receiveResult(web.intent, Activity.RESULT_OK, new Intent().putExtra("repeat", true));
		assertEquals(StringIds.pay_fail_repeate_order.text, dialogText());
		shadowOf(activity).receiveResult(web.intent, Activity.RESULT_OK, new Intent().putExtra("status", true));
		PaySuccessView success = find(pay, PaySuccessView.class);
		assertEquals(View.VISIBLE, success.getVisibility());
		success.getChildAt(2).performClick();
		assertEquals("[{\"error_code\":0}]", ContainerActivity.results.toString());
	}

	@Test
	public void webPayPageLoadsWithCookiesAndItsBridgeSetsTheResult() {
		// The page must load exactly this URL, and the cookie string from the intent must reach
		// the cookie manager for it.
		String url = "http://openapi.sdkpay.example/mobile/pay/order.json?bank_code=360BI";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteContainerActivity.class)
				.putExtra("function_code", 3).putExtra("pay_url", url).putExtra("remote_cookie", "Q=a1;T=b2;");
		Activity web = Robolectric.buildActivity(RemoteContainerActivity.class, intent).setup().get();
		WebView view = find(web.getWindow().getDecorView(), WebView.class);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains("T=b2"));

		// The page registers a bridge named Android; paySucceed finishes with RESULT_OK and status
		// true, the intent the coin test feeds back.
		Object bridge = shadowOf(view).getJavascriptInterface("Android");
		((com.garvotor.outsdk.pay.web.JSObject) bridge).paySucceed();
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("status", false));
	}

	@Test
	public void prepaidCardIsCheckedSubmittedAndRefusedOnReuse() throws Exception {
		open(true);
		choose(3);
		InputCardView card = PayTplView.getInputCardView(pay);
		// Paying with empty fields shows the bubble with its expected text before anything is
		// submitted.
		clickPay();
		assertEquals("卡号", ((TextView) find(activity.getWindow().getDecorView(),
				com.garvotor.outsdk.pay.view.BubbleView.class)).getText().toString());
		SubmitedOrderView submitted = find(pay, SubmitedOrderView.class);
		// A new card brings up the submitted-order view; cancelling and sending the same card
		// again is refused with a dialog ending in the pay_errorcode_15 text.
		enterCard(card, "1234567", "7654321");
		await(() -> submitted.getVisibility() == View.VISIBLE);
		SubmitedOrderView.getCancelButton(submitted).performClick();
		enterCard(card, "1234567", "7654321");
		await(() -> dialogText() != null && dialogText().endsWith(StringIds.pay_errorcode_15.text));

		// A second card submits again, sets an order id and leaves the progress view hidden;
		// confirming then hands back error_code -2.
		enterCard(card, "2345678", "8765432");
		await(() -> submitted.getVisibility() == View.VISIBLE);
		assertFalse(pay.orderId.isEmpty());
		assertEquals(View.GONE, find(activity.getWindow().getDecorView(), com.garvotor.outsdk.utils.ProgressView.class).getVisibility());
		SubmitedOrderView.getConfirmButton(submitted).performClick();
		assertEquals("[{\"error_code\":-2}]", ContainerActivity.results.toString());
	}
}
