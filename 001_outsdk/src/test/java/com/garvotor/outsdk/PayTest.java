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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
	private Activity activity;
	private PayTplView pay;

	@Before
	public void setUp() {
		StandInServer.start();
		ContainerActivity.results.clear();
		AlixPayService.setPaid(false);
		InitialAct.setPaid(false);
		PayAnswers.setBalance("0");
	}

	private void open(boolean landscape) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("function_code", 11).putExtra("screen_orientation", landscape)
				.putExtra("product_name", "金币").putExtra("rate", "10");
		activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		pay = find(activity.getWindow().getDecorView(), PayTplView.class);
	}

	/** Chooses the pay type at this place in the list. */
	private void choose(int type) {
		PayTypeView types = find(activity.getWindow().getDecorView(), PayTypeView.class);
		types.getChildAt(type).performClick();
	}

	private void clickPay() {
		PayTplView.getPayButton(pay).performClick();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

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
		DefineMoneyView money = PayTplView.getDefineMoneyView(pay);
		((RadioButton) find(money, RadioGroup.class).getChildAt(1)).setChecked(true);
		TextView tip = (TextView) PayTplView.getPayTypeTipView(pay).getChildAt(1);
		assertEquals("20" + StringIds.exchange_from_renminbi.text + "200金币", tip.getText().toString());

		find(money, EditText.class).setText("0");
		clickPay();
		assertEquals(StringIds.wrong_custom_amount.text, ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		assertEquals("[{\"error_code\":1}]", ContainerActivity.results.toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void portraitHandsBackNothingDoneWhenLeft() {
		open(false);
		com.garvotor.outsdk.pay.verticalview.PayTplView vertical = find(activity.getWindow().getDecorView(),
				com.garvotor.outsdk.pay.verticalview.PayTplView.class);
		assertEquals("zfb", vertical.payTpl.payType);
		find(activity.getWindow().getDecorView(), com.garvotor.outsdk.pay.verticalview.PayTitleBarView.class)
				.getChildAt(2).performClick();
		assertEquals("[{\"error_code\":-1}]", ContainerActivity.results.toString());
	}
}
