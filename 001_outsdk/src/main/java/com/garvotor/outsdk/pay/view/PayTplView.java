/*
 * Builds the payment screen as one vertical layout with three pages: a body holding a scrollable
 * form above a bottom pay button, a pay-success page, and a submitted-order page. Showing either
 * result page hides the body. The constructor reads once from the intent whether the amount is
 * fixed, and that choice decides whether the form holds a fixed-amount view or a tip view plus a
 * money chooser. setPayTpl reconfigures the form for each pay template, enabling or disabling the
 * button and showing any error. Static helpers that take the view as an argument let listener
 * classes start payments, request orders and read private state, and resultCode tracks the outcome
 * that setResult hands to the host activity.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.AlipayPayer;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.PayUrlBuilder;
import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.PayOperationListener;
import com.garvotor.outsdk.OrderRequest;
import com.garvotor.outsdk.PayUtils;
import com.garvotor.outsdk.ScrollTouchListener;
import com.garvotor.outsdk.TipClickListener;
import com.garvotor.outsdk.TipPostRunnable;
import com.garvotor.outsdk.VisibleChangeListener;
import com.garvotor.outsdk.PayTplPayClickListener;
import com.garvotor.outsdk.ExchangeTipsListener;
import com.garvotor.outsdk.PayTplRefreshListener;
import com.garvotor.outsdk.BalanceCheckListener;
import com.garvotor.outsdk.RechargeResultListener;
import com.garvotor.outsdk.CardPayCallback;
import com.garvotor.outsdk.GamePayLauncher;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.util.Locale;

/**
 * Call setBubbleView and setPayTplOperationChanges before setPayTpl or any payment flow, because
 * bubbleView and operationListener are dereferenced without null checks.
 */
public class PayTplView extends LinearLayout {

	/**
	 * Activity
	 */
	private Activity activity;

	private BubbleView bubbleView;

	private ScrollView scrollView;

	private QiBiBalanceView balanceView;

	private FixedPayView fixedPayView;

	private PayTypeTipView payTypeTipView;

	private DefineMoneyView defineMoneyView;

	private Button payButton;

	private InputCardView inputCardView;
	private ResourceLoader resourceLoader;

	private SubmitedOrderView submittedOrderView;

	private PaySuccessView paySuccessView;

	private RelativeLayout bodyLayout;

	private TextView errorText;

	/**
	 * Assigned only in setPayTpl; getPayAmount, getAmountText and updatePayMode read it, so in the
	 * non-fixed mode they need setPayTpl to have run first.
	 */
	public PayTemplate payTemplate;

	/** The order last shown on the submitted-order page. */
	public String orderId;

	/**
	 * Null until setPayTplOperationChanges is given a non-null listener.
	 */
	private PayOperationListener operationListener;

	private EventReporter reporter;

	private Intent payIntent;

	private Handler handler;

	/**
	 * Whether use fixed amount or not
	 */
	private boolean useFixedPay = false;
	/**
	 * The result code, which pass back to who launched current activity
	 */
	private int resultCode = -1;

	/**
	 * Field initializers run inside the private constructor that the public one delegates to, so
	 * these listeners already exist when the public constructor body attaches them to
	 * inputCardView and payButton.
	 */
	private PayTplRefreshListener noticeScrollListener = new PayTplRefreshListener(this);
	private PayTplPayClickListener payClickListener = new PayTplPayClickListener(this);

	/**
	 * The body is built bottom-up: the pay button comes first so the scroll view can be placed
	 * above its id, and the scroll content is then added in top-to-bottom order.
	 */
	public PayTplView(Activity activity, Intent payIntent, Handler handler) {
		this(activity);
		this.activity = activity;
		this.payIntent = payIntent;
		this.handler = handler;

		// Must be computed before any child view is built, because the branch below creates
		// different views for each mode.
		useFixedPay = PayUtils.isFixedPay(this.payIntent);

		resourceLoader = ResourceLoader.getInstance(this.activity);

		reporter = EventReporter.getInstance();

		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.setOrientation(VERTICAL);

		bodyLayout = new RelativeLayout(this.activity);
		// Ids come from enum ordinals, and the RelativeLayout rules below refer to views by these
		// same values.
		bodyLayout.setId(ViewIds.PAY_BODY_ID.ordinal());

		this.addView(bodyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams payButtonParams = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(this.activity, 233f), ViewUtils.dipToPx(this.activity, 38f));
		payButtonParams.bottomMargin = ViewUtils.dipToPx(this.activity, 10f);
		payButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		payButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		payButton = new Button(this.activity);
		payButton.setLayoutParams(payButtonParams);
		payButton.setId(ViewIds.GO_PAY_ID.ordinal());
		payButton.setTextColor(0xFFFFFFFF);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		resourceLoader.setStateBackground(payButton, "qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png", "qihoo_btn_red_disabled.9.png");
		payButton.setOnClickListener(payClickListener);
		bodyLayout.addView(payButton);

		RelativeLayout.LayoutParams lpP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ABOVE points at the pay button's id set earlier, so the scroll view fills the space
		// above the button with a 5 dip gap.
		lpP.addRule(RelativeLayout.ABOVE, ViewIds.GO_PAY_ID.ordinal());
		lpP.bottomMargin = ViewUtils.dipToPx(this.activity, 5f);
		scrollView = new ScrollView(this.activity);
		scrollView.setLayoutParams(lpP);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		bodyLayout.addView(scrollView);

		LinearLayout scrollLayout = new LinearLayout(this.activity);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(ViewUtils.dipToPx(this.activity, 20f), 0, ViewUtils.dipToPx(this.activity, 20f), 0);
		// scrollLayout is the scroll view's only child, which is why scrollToBottom can read it as
		// getChildAt(0).
		scrollView.addView(scrollLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemParams.topMargin = ViewUtils.dipToPx(this.activity, 3f);

		balanceView = new QiBiBalanceView(this.activity, this.payIntent, useFixedPay);
		// Starts hidden; setPayTpl shows it only for the "360bi" pay type.
		balanceView.setVisibility(View.GONE);
		balanceView.setOnQueryListener(new BalanceCheckListener(this));

		scrollLayout.addView(balanceView);

		// Only the branch taken creates its views, and the other fields stay null, so
		// getFixedPayView returns null in the non-fixed mode, getPayTypeTipView and
		// getDefineMoneyView return null in the fixed mode, and setSelectedValue checks for null.
		if (useFixedPay) {
			fixedPayView = new FixedPayView(this.activity, payIntent);
			fixedPayView.setLayoutParams(itemParams);
			scrollLayout.addView(fixedPayView);
			// INVISIBLE keeps the view's space in the layout while it is hidden, unlike GONE.
			fixedPayView.setVisibility(View.INVISIBLE);
		} else {

			payTypeTipView = new PayTypeTipView(this.activity, handler, payIntent);
			payTypeTipView.setLayoutParams(itemParams);
			scrollLayout.addView(payTypeTipView);

			defineMoneyView = new DefineMoneyView(this.activity, payIntent);
			defineMoneyView.setMoneyChangesListener(new ExchangeTipsListener(this));

			defineMoneyView.setLayoutParams(itemParams);
			defineMoneyView.setPayTplView(this);
			scrollLayout.addView(defineMoneyView);
		}
		// Stays hidden until showErrorText(true, text) is called with non-empty text.
		errorText = new TextView(this.activity);
		errorText.setTextColor(0xFFFF3333);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		errorText.setVisibility(View.GONE);
		scrollLayout.addView(errorText);
		// Input card layout brief: inputCardView as main content,
		// and there is a notice near the bottom, which need to be floated
		// to gravity right.

		LinearLayout.LayoutParams lpI = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpI.topMargin = ViewUtils.dipToPx(this.activity, 3f);

		// A horizontal row: after measuring, the card input (weight 0.4) and the help frame (zero
		// width, weight 0.6) split the leftover width 40/60.
		LinearLayout tmpCardL = new LinearLayout(this.activity);
		tmpCardL.setOrientation(LinearLayout.HORIZONTAL);
		scrollLayout.addView(tmpCardL, lpI);

		LinearLayout.LayoutParams lpICard = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpICard.weight = 0.4f;
		inputCardView = new InputCardView(this.activity, payIntent);
		inputCardView.setLayoutParams(lpICard);
		// Hidden at first; setPayTpl later makes it VISIBLE or GONE depending on the template's
		// pay category.
		inputCardView.setVisibility(View.INVISIBLE);
		inputCardView.setNoticeScroll(noticeScrollListener);
		inputCardView.setPayTplView(this);
		tmpCardL.addView(inputCardView, lpICard);

		LinearLayout.LayoutParams lpIText = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lpIText.weight = 0.6f;
		FrameLayout tmpText = new FrameLayout(this.activity);
		tmpCardL.addView(tmpText, lpIText);

		TextView cardHelpView = new TextView(this.activity);
		cardHelpView.setText(" " + StringResolver.getString(StringIds.recharge_illustration) + " ");

		Drawable img = resourceLoader.getDrawable("icon_info.png");
		// The info icon is added only when the loader returns a drawable.
		if (img != null) {
			cardHelpView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		}

		cardHelpView.setTextColor(0xFF0066CC);
		cardHelpView.setSingleLine();
		cardHelpView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		cardHelpView.setGravity(Gravity.CENTER);
		cardHelpView.setPadding(ViewUtils.dipToPx(this.activity, 10f), 0, 0, 0);
		cardHelpView.setOnClickListener(new TipClickListener(this));

		FrameLayout.LayoutParams llp;

		llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.RIGHT;
		llp.leftMargin = ViewUtils.dipToPx(this.activity, 10f);
		tmpText.addView(cardHelpView, llp);
		// post queues the runnable on the UI thread, so it runs after this constructor returns
		// rather than inside it.
		cardHelpView.post(new TipPostRunnable(this, cardHelpView));

		// The listener receives both the help frame and its text so it can react when
		// inputCardView changes visibility.
		inputCardView.setVisibleListener(new VisibleChangeListener(this, tmpText, cardHelpView));

		// Both result pages share this single params object, which has 15 dip side margins and is
		// centred.
		LinearLayout.LayoutParams lpPS = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpPS.leftMargin = ViewUtils.dipToPx(this.activity, 15f);
		lpPS.rightMargin = ViewUtils.dipToPx(this.activity, 15f);
		lpPS.gravity = Gravity.CENTER;

		paySuccessView = new PaySuccessView(this.activity, this.payIntent);

		paySuccessView.setLayoutParams(lpPS);
		paySuccessView.setPaySuccessParam(this);
		this.addView(paySuccessView);

		submittedOrderView = new SubmitedOrderView(this.activity, this.payIntent);

		submittedOrderView.setLayoutParams(lpPS);
		submittedOrderView.setPayTplParam(this);
		this.addView(submittedOrderView);
	}

	/**
	 * Only calls super; every field except the listener fields is set by the public constructor
	 * after this returns.
	 */
	private PayTplView(Context context) {
		super(context);
	}

	/**
	 * The static helpers from here on take the view as an argument and expose its private fields
	 * and methods.
	 */
	public static EventReporter getReporter(PayTplView view) {
		return view.reporter;
	}

	public static Activity getHostActivity(PayTplView view) {
		return view.activity;
	}

	public static void displayPaySuccess(PayTplView view, String status) {
		view.showPaySuccess(status);
	}

	public static Intent getPayIntent(PayTplView view) {
		return view.payIntent;
	}

	public static PayOperationListener getOperationListener(PayTplView view) {
		return view.operationListener;
	}

	public static InputCardView getInputCardView(PayTplView view) {
		return view.inputCardView;
	}

	public static FixedPayView getFixedPayView(PayTplView view) {
		return view.fixedPayView;
	}

	public static PayTypeTipView getPayTypeTipView(PayTplView view) {
		return view.payTypeTipView;
	}

	// Scrolls the scroll view so that the bottom of its content is visible
	public static void scrollToBottom(PayTplView view) {
		// Target offset is the content's measured height minus the viewport height; for example, a
		// 900 px content and a 600 px scroll view give scrollY 300. It only scrolls when not already
		// there.
		int bottom = view.scrollView.getChildAt(0).getMeasuredHeight() - view.scrollView.getHeight();
		if (bottom != view.scrollView.getScrollY()) {
			view.scrollView.scrollTo(0, bottom);
		}
	}

	public static int getResultCode(PayTplView view) {
		return view.resultCode;
	}

	/**
	 * Records that a payment has started and returns the same code it stores.
	 */
	public static int markPayStarted(PayTplView view) {
		view.resultCode = 1;
		return 1;
	}

	public static boolean usesFixedPay(PayTplView view) {
		return view.useFixedPay;
	}

	public static DefineMoneyView getDefineMoneyView(PayTplView view) {
		return view.defineMoneyView;
	}

	public static Context getViewContext(PayTplView view) {
		return view.getContext();
	}

	public static long payAmountOf(PayTplView view) {
		return view.getPayAmount();
	}

	public static Context getLayoutContext(PayTplView view) {
		return view.getContext();
	}

	public static void payWithAlipay(PayTplView view) {
		// The bank_code extra is written into the shared pay intent before the URL is built, and
		// it stays on the intent for later calls.
		view.payIntent.putExtra("bank_code", "MOBILE_ZFB");
		new AlipayPayer().startPay(view.activity, view.payIntent, view.handler, "CHONGZHI", PayUrlBuilder.buildPayUrl(view.activity, view.payIntent), new RechargeResultListener(view), view.operationListener);
	}

	// Starts the remote 360 coin payment when the balance covers the pay amount
	public static void payWithQihooBi(PayTplView view) {
		// The amount comes from the intent's "pay_amount" extra, not from the template, and is
		// compared with the balance already loaded by balanceView.
		long payAmount = ViewUtils.parseAmount(view.payIntent.getStringExtra("pay_amount"));
		long balance = view.balanceView.getBalance();
		// A balance of 0 always fails. For example, balance 500 with amount 600 fails and shows
		// the toast, while 600 with 600 proceeds.
		if (balance > 0 && balance >= payAmount) {
			String payUrl = PayUrlBuilder.buildPayUrl(view.activity, view.payIntent);
			Logger.debug(payUrl);
			Intent intent = new Intent();
			intent.setClassName(view.activity, "com.garvotor.insdk.activity.RemoteContainerActivity");
			intent.putExtra("function_code", 3);
			intent.putExtra("pay_url", payUrl);
			intent.putExtra("screen_orientation", true);
			intent.putExtra("remote_cookie", AppState.getCookie());
			// Request code 2 brings the remote activity's result back to the host activity's
			// onActivityResult.
			view.activity.startActivityForResult(intent, 2);
		} else {
			ToastUtils.show(view.getContext(), StringResolver.getString(StringIds.qib_balance_not_enough), Toast.LENGTH_SHORT, Gravity.BOTTOM);
			// The failure path still reports the pay as finished even though no payment was
			// launched.
			view.reporter.onPayFinished();
		}
	}

	public static void payWithPaypalm(PayTplView view) {
		// Locale.US gives the fixed upper-case code "MOBILE_PAYPALM" whatever the device locale
		// is.
		view.payIntent.putExtra("bank_code", "mobile_paypalm".toUpperCase(Locale.US));
		new GamePayLauncher().start(view.activity, view.payIntent, PayUrlBuilder.buildPayUrl(view.activity, view.payIntent), view.operationListener);
	}

	public static Button getPayButton(PayTplView view) {
		return view.payButton;
	}

	public static Context getHostContext(PayTplView view) {
		return view.getContext();
	}

	public static Context getOwnerContext(PayTplView view) {
		return view.getContext();
	}


	public void setPayTpl(PayTemplate payTemplate1) {
		// Both result pages are closed and the bubble hidden first, so a new template always
		// brings back the form body.
		hidePaySuccess();
		bubbleView.hide();
		hideSubmittedOrder();
		payTemplate = payTemplate1;

		// Enabled by default; the type checks below may disable it again.
		payButton.setEnabled(true);

		payButton.setText(payTemplate1.buttonText);
		String error = null;

		Intent intent = payIntent;

		if (useFixedPay) {
			fixedPayView.setPayTemplate(payTemplate1);
			// In the fixed mode, a "mobile_paypalm" template caps the amount. For example,
			// maxAmount 50000 with a fixed amount of 60000 disables the button and sets the
			// max-amount error.
			if ("mobile_paypalm".equalsIgnoreCase(payTemplate1.payType)) {
				long fixedMon = fixedPayView.getPayAmount();

				if (fixedMon <= payTemplate1.maxAmount) {
					payButton.setEnabled(true);
				} else if (fixedMon > payTemplate1.maxAmount) {
					// 大于支持的最大值，禁用
					error = StringResolver.getString(StringIds.pay_quickly_max_tips);
					payButton.setEnabled(false);
				}
			} else {
				payButton.setEnabled(true);
			}

		} else {

			// In the non-fixed mode the tip text and the money options are rebuilt from the
			// template instead.
			payTypeTipView.setPayTips(payTemplate1, intent.getStringExtra("product_name"));
			defineMoneyView.setMoneyOptions(payTemplate1);

		}

		// The card input is hidden only for the "360bi" category; every other category shows it.
		if ("360bi".equalsIgnoreCase(payTemplate1.payCategory)) {
			inputCardView.setVisibility(View.GONE);
		} else {
			inputCardView.setVisibility(View.VISIBLE);
		}
		// Input is cleared on every template change, so typed card data never carries over to
		// another pay type.
		inputCardView.clearInput();
		if ("qihucard".equalsIgnoreCase(payTemplate1.payType)) {
			// Input mode is false only for "qihucard" and true for all other types.
			inputCardView.setInputMode(false);
			balanceView.hideBalance();
		} else if ("360bi".equalsIgnoreCase(payTemplate1.payType)) {
			long balance = balanceView.getBalance();
			if (useFixedPay) {
				long fixedMon = fixedPayView.getPayAmount();
				// For example, balance 800 with a fixed amount of 500 enables the button. Balance
				// 300 disables it, and the not-enough error is shown only once the balance has
				// loaded, so before the query returns the button is disabled without a message.
				if (balance > 0 && fixedMon <= balance) {
					payButton.setEnabled(true);
				} else {
					if (balanceView.isBalanceLoaded()) {
						error = StringResolver.getString(StringIds.pay_qihoo_bi_not_enough);
					}
					payButton.setEnabled(false);
				}
			} else {
				// Without a fixed amount, any positive balance enables the button here;
				// payWithQihooBi checks the balance against the amount later.
				if (balance > 0) {
					payButton.setEnabled(true);
				} else {
					if (balanceView.isBalanceLoaded()) {
						error = StringResolver.getString(StringIds.pay_qihoo_bi_not_enough);
					}
					payButton.setEnabled(false);
				}
			}
			balanceView.showBalance();
			inputCardView.setInputMode(true);
		} else {
			balanceView.hideBalance();
			inputCardView.setInputMode(true);
		}

		// A null error hides the text; otherwise the last error set above is shown.
		if (TextUtils.isEmpty(error)) {
			showErrorText(false);
		} else {
			showErrorText(true, error);
		}

	}

	// Inner defined functions
	private void showPaySuccess(String status) {
		// Success sets resultCode to 0, which showSubmittedOrder will not overwrite with -2.
		long amount = getPayAmount();

		String orderId = payIntent.getStringExtra("app_order_id");
		boolean b = TextUtils.isEmpty(orderId);

		paySuccessView.setChangeUi(payIntent, String.valueOf(amount), status, useFixedPay);
		paySuccessView.setAppOrderEmpty(b);
		paySuccessView.setVisibility(View.VISIBLE);
		bodyLayout.setVisibility(View.GONE);
		resultCode = 0;
	}


	private void hidePaySuccess() {
		paySuccessView.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}

	private long getPayAmount() {
		// In the non-fixed mode this reads payTemplate, so setPayTpl must have run first.
		return !useFixedPay ? payTemplate.amount : fixedPayView.getPayAmount();
	}

	private String getAmountText() {
		// The fixed mode uses the fixed view's order amount. A value of 0 or less gives null, so
		// an amount of 0 is passed on as null rather than "0".
		long amount = useFixedPay ? fixedPayView.getOrderAmount() : payTemplate.amount;
		return amount > 0 ? String.valueOf(amount) : null;
	}


	public static void showSubmittedOrder(PayTplView view, String status) {
		String amount = view.getAmountText();
		boolean b = TextUtils.isEmpty(view.payIntent.getStringExtra("app_order_id"));
		// The status argument is what gets stored in orderId.
		view.orderId = status;
		// the loading that requestOrder showed ends with the order
		view.operationListener.hideLoading();
		view.submittedOrderView.setChangeUi(view.payIntent, amount, status);
		view.submittedOrderView.setAppOrderEmpty(b);
		view.submittedOrderView.setVisibility(View.VISIBLE);
		view.bodyLayout.setVisibility(View.GONE);
		// Only a success that has already been recorded (0) is kept; any other value becomes -2.
		if (view.resultCode != 0) {
			view.resultCode = -2;
		}
	}

	private void hideSubmittedOrder() {
		submittedOrderView.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}

	public static void requestOrder(PayTplView view, final String cardNo, final String cardPwd) {
		view.operationListener.showLoading(null);
		// May be null when the amount is not positive, and it is passed to the order request as
		// is.
		String amount = view.getAmountText();
		new OrderRequest(view.activity, view.payIntent).request(new CardPayCallback(view), cardNo, cardPwd, amount);
	}

	// --------------------- Setters (Listeners / some Privates) ---------------------------
	public void setPayInfo(Intent pt) {
		// Only the field is replaced; useFixedPay and the child views keep the intent they were
		// built with.
		this.payIntent = pt;
	}

	public void setPayTplOperationChanges(PayOperationListener operationListener) {
		// A null listener is ignored and the previous one is kept. In the fixed mode the new
		// listener is also passed to fixedPayView.
		if (operationListener != null) {
			this.operationListener = operationListener;
			if (useFixedPay) {
				fixedPayView.setPayTplOperationChanges(operationListener);
			}
		}


	}

	public void setBubbleView(BubbleView bubbleView) {
		this.bubbleView = bubbleView;
	}


	public void setSelectedValue(String content) {
		if (fixedPayView != null) {
			fixedPayView.setSelectedValue(content);
		}
	}

	/**
	 * The activity must implement ActivityInitInterface, or the cast throws ClassCastException.
	 */
	public void setResult(Activity activity) {
		((ActivityInitInterface) activity).execCallback(PayUtils.toCallbackResult(resultCode));
	}


	public final void handlePayResult(int resultCode, Intent data) {
		String msg = "Result Code: " + resultCode + "\nData: " + data;
		Logger.debug(msg);

		// The loading indicator is closed first, so it ends whether the result is a success or a
		// failure.
		operationListener.hideLoading();

		// Only result code 1 counts as success; any other code, including a cancel, shows a retry
		// message.
		if (resultCode == 1) {
			showPaySuccess("none");

		} else {

			if (data != null) {
				final String failed = data.getStringExtra("failed");
				Logger.debug(failed);
			}

			// The retry message names the order only when the intent carries a non-empty
			// app_order_id.
			if (!TextUtils.isEmpty(payIntent.getStringExtra("app_order_id"))) {
				operationListener.showMessage(
						false,StringResolver.getString(StringIds.retry_for_recharge_order),  null);
			} else {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.retry_for_recharge), null);
			}
		}
	}

	public final void onPayComplete(Intent data) {
		boolean success = false;
		boolean isRepeat = false;

		if (data != null) {
			// Missing extras default to false, so null data ends on the plain retry message.
			success = data.getBooleanExtra("status", false);
			isRepeat = data.getBooleanExtra("repeat", false);
		}

		String msg = "on360BiPayComplete(Intent data) -----> success = " + success + ", isRepeat = " + isRepeat;
		Logger.debug(msg);

		if (success) {
			showPaySuccess("none");
			reporter.onPayFinished();
		} else {
			// 未完成，或已完成
			if (isRepeat) {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.pay_fail_repeate_order),
						null);
				// A repeated order gets its own message and report and skips the order-id check.
				reporter.reportRepeatOrder();
			} else {
				if (!TextUtils.isEmpty(payIntent.getStringExtra("app_order_id"))) {
					operationListener.showMessage(false,
							StringResolver.getString(StringIds.retry_for_recharge_order),
							null);
				} else {
					operationListener.showMessage(false,
							StringResolver.getString(StringIds.retry_for_recharge), null);
				}
			}
		}
	}


	public final void hideBubble() {
		bubbleView.hide();
	}

	public final void showBubbleFor(View v, String text, int pointType) {
		v.requestFocus();
		// If the view's bottom on screen is below the scroll view's bottom, the content scrolls by
		// the difference. For example, a view bottom of 1100 against a scroll bottom of 1000
		// scrolls by 100 before the bubble is shown.
		int[] infoArr = ViewUtils.getLocationOnScreen(v);
		int[] viewArr = ViewUtils.getLocationOnScreen(scrollView);

		int top = infoArr[1] + v.getHeight();
		int bottom = viewArr[1] + scrollView.getHeight();

		String msg = "++++++++++++++++++++　v's Bottom In Window---- > " + top + ", ScrollBar's Bottom  -->" + bottom;
		Logger.debug(msg);

		if (top > bottom) {
			scrollView.scrollBy(0, (top - bottom));
		}

		bubbleView.show(v, text, pointType);
	}

	public final void showErrorText(boolean hasOrNot, String... text) {
		if (hasOrNot) {
			if (text != null && text.length > 0 && !TextUtils.isEmpty(text[0])) {
				errorText.setText(text[0]);
			} else {
				// Asking to show the error with no usable text returns early and leaves the
				// previous text and visibility unchanged.
				return;
			}
		}
		errorText.setVisibility(hasOrNot ? View.VISIBLE : View.GONE);
	}

	public final long getBalance() {
		return balanceView.getBalance();
	}


	public final void updatePayMode() {
		String payC = payTemplate.payCategory;
		// Card categories only clear the input and return to the form; other categories leave the
		// success page and, for the "360bi" type, query the balance again.
		if ("card".equalsIgnoreCase(payC)
				|| "jcard".equalsIgnoreCase(payC)) {
			inputCardView.clearInput();
			hideSubmittedOrder();
		} else {
			hidePaySuccess();
			if ("360bi".equalsIgnoreCase(payTemplate.payType)) {
				balanceView.queryBalance(true);
			}
		}
	}
}
