/*
 * Builds the body of the vertical pay window and routes each payment outcome through it. A
 * vertical LinearLayout holds bodyLayout, whose bottom pay button sits under a scroll view of the
 * balance, amount, tip, card-input and explanation views, followed by a success view and a
 * submitted-order view that are shown by hiding bodyLayout. After construction, setBubbleView,
 * setPayTplOperationChanges and setPayTpl must run before the methods that use bubbleView,
 * operationListener or payTpl, since those read the fields without null checks. Pay starters and
 * result handlers move resultCode, which setResult reports to the hosting activity.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.garvotor.outsdk.AlipayPayer;
import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.GamePayLauncher;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.MoneyChangesListener;
import com.garvotor.outsdk.OrderRequest;
import com.garvotor.outsdk.OrderRequestCallback;
import com.garvotor.outsdk.PayButtonClickListener;
import com.garvotor.outsdk.PayOperationListener;
import com.garvotor.outsdk.PayResultCallback;
import com.garvotor.outsdk.PayTemplate;
import com.garvotor.outsdk.PayUrlBuilder;
import com.garvotor.outsdk.PayUtils;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.QiBiQueryListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ScrollTouchListener;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TipClickListener;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.pay.view.BubbleView;
import com.garvotor.outsdk.pay.view.DefineMoneyView;
import com.garvotor.outsdk.pay.view.FixedPayView;
import com.garvotor.outsdk.pay.view.InputCardView;
import com.garvotor.outsdk.pay.view.PaySuccessView;
import com.garvotor.outsdk.pay.view.QiBiBalanceView;
import com.garvotor.outsdk.pay.view.SubmitedOrderView;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.util.Locale;

/**
 * 支付主内嵌窗口，包括底部支付按钮和中间根据参数组合的部件
 */
public class PayTplView extends LinearLayout {
	/**
	 * Null until setPayTpl runs. refreshPayMode always reads it, and the amount getters read it
	 * when fixedPay is false.
	 */
	public PayTemplate payTpl;
	
	private Activity activity;
	/**
	 * Result handed to setResult: -1 untouched, 0 after the success view, -2 after the
	 * submitted-order view, 1 via markPayStarted.
	 */
	private int resultCode = -1;
	private Handler handler;
	private ScrollView scrollView;
	
	private Button goPayButton;
	private FixedPayView fixedPayView;
	private DefineMoneyView defineMoneyView;
	private InputCardView inputCardView;
	
	private PayTypeTipView payTypeTipView;
	private TextView tipText;
	private QiBiBalanceView qiBiBalanceView;
	
	private RelativeLayout bodyLayout;
	private PaySuccessView paySuccessView;
	private SubmitedOrderView submitedOrderView;
	
	/**
	 * The pay flows read extras such as app_order_id, pay_amount and product_name from this
	 * intent, and the Alipay and Paypalm starters write bank_code into it. setPayInfo replaces
	 * only this field; the child views keep the intent given to the constructor.
	 */
	private Intent payIntent;
	private boolean fixedPay;
	private PayOperationListener operationListener = null;
	private BubbleView bubbleView;
	private ResourceLoader resourceHelper;
	private EventReporter reporter;
	
	/**
	 * Created with the field initializers, which run inside the private constructor, so it exists
	 * before buildPayContainer attaches it to goPayButton.
	 */
	private PayButtonClickListener clickListener = new PayButtonClickListener(this);
	
	public PayTplView(Activity activity, Intent intent, Handler handler) {
		// The private constructor only passes the context to LinearLayout, so every field it does
		// not initialize is set below.
		this(activity);
		this.activity = activity;
		this.payIntent = intent;
		this.handler = handler;
		// Fixed for the view's lifetime. In fixed mode only fixedPayView is built, otherwise only
		// payTypeTipView and defineMoneyView, and the others stay null.
		this.fixedPay = PayUtils.isFixedPay(payIntent);
		resourceHelper = ResourceLoader.getInstance(this.activity);
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		bodyLayout = new RelativeLayout(this.activity);
		bodyLayout.setId(ViewIds.PAY_BODY_ID.ordinal());
		LayoutParams baseParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// bodyLayout is the first child, and the two result views added after it take its place
		// when their show methods set it to GONE.
		addView(bodyLayout, baseParams);
		
		// The success and submitted-order views share this one params object.
		LayoutParams successParams4vertical = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		successParams4vertical.leftMargin = ViewUtils.dpToPx(this.activity, 10);
		successParams4vertical.rightMargin = ViewUtils.dpToPx(this.activity, 10);
		successParams4vertical.gravity = Gravity.CENTER;

		paySuccessView = new PaySuccessView(this.activity, this.payIntent);
		paySuccessView.setLayoutParams(successParams4vertical);
		paySuccessView.setPaySuccessParam(this);
		addView(paySuccessView);
		
		submitedOrderView = new SubmitedOrderView(this.activity, this.payIntent);
		submitedOrderView.setLayoutParams(successParams4vertical);
		submitedOrderView.setPayTplParam(this);
		addView(submitedOrderView);
		
		// This call must come after fixedPay, resourceHelper, payIntent and handler are set, since
		// it reads all four to choose and build the child views.
		buildPayContainer();
		
		reporter = EventReporter.getInstance();
	}
	
	private PayTplView(Context context) {
		super(context);
	}
	
	public static Activity getActivity(PayTplView obj){
		return obj.activity;
	}
	
	public static Intent getPayIntent(PayTplView obj){
		return obj.payIntent;
	}
	
	public static PayOperationListener getOperationListener(PayTplView obj){
		return obj.operationListener;
	}
	
	public static EventReporter getReporter(PayTplView obj){
		return obj.reporter;
	}
	
	public static boolean usesFixedPay(PayTplView obj){
		return obj.fixedPay;
	}
	
	public static PayTypeTipView getPayTypeTipView(PayTplView obj){
		return obj.payTypeTipView;
	}
	
	public static FixedPayView getFixedPayView(PayTplView obj){
		return obj.fixedPayView;
	}
	
	public static InputCardView getInputCardView(PayTplView obj){
		return obj.inputCardView;
	}
	
	public static DefineMoneyView getDefineMoneyView(PayTplView obj){
		return obj.defineMoneyView;
	}
	
	public static Button getGoPayButton(PayTplView obj){
		return obj.goPayButton;
	}

	
	/**
	 * Lays out bodyLayout: the 46 dp pay button is pinned to the bottom with 10 dp side margins,
	 * and above it a scroll view holds one vertical column of the form views in the order they are
	 * added.
	 */
	private void buildPayContainer() {
		RelativeLayout.LayoutParams goPayParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(this.activity, 46));
		goPayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		goPayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		goPayParams.bottomMargin = ViewUtils.dpToPx(this.activity, 14);
		goPayParams.topMargin = ViewUtils.dpToPx(this.activity, 8);
		goPayParams.leftMargin = ViewUtils.dpToPx(this.activity, 10);
		goPayParams.rightMargin = ViewUtils.dpToPx(this.activity, 10);

		goPayButton = new Button(this.activity);
		goPayButton.setLayoutParams(goPayParams);
		goPayButton.setId(ViewIds.GO_PAY_ID.ordinal());
		goPayButton.setTextColor(Color.WHITE);
		goPayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		resourceHelper.setStateBackground(goPayButton,
				"qihoo_btn_red_normal.9.png",
				"qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_disabled.9.png");
		goPayButton.setOnClickListener(clickListener);
		bodyLayout.addView(goPayButton);

		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ABOVE refers to goPayButton through the same GO_PAY_ID ordinal set on it, so the two
		// must stay in step or the scroll view would no longer sit above the button.
		scrollParams.addRule(RelativeLayout.ABOVE, ViewIds.GO_PAY_ID.ordinal());
		scrollView = new ScrollView(this.activity);
		scrollView.setLayoutParams(scrollParams);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		bodyLayout.addView(scrollView);
		
		LinearLayout scrollLayout = new LinearLayout(this.activity);
		scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollLayout.setPadding(
				ViewUtils.dpToPx(this.activity, 10), 0,
				ViewUtils.dpToPx(this.activity, 10), 0);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollLayout);

		// One params object with a 3 dp top margin is shared by payTypeTipView, defineMoneyView
		// and inputCardView.
		LinearLayout.LayoutParams layStands = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layStands.topMargin = ViewUtils.dpToPx(this.activity, 3);
		// Starts hidden; setPayTpl calls showBalance() for 360bi and hideBalance() for other pay types.
		qiBiBalanceView = new QiBiBalanceView(this.activity, this.payIntent, fixedPay);
		qiBiBalanceView.setVisibility(View.GONE);
		qiBiBalanceView.setOnQueryListener(new QiBiQueryListener(this));
		scrollLayout.addView(qiBiBalanceView);
		
		// Only the views for the current mode are created, so the getters for the other mode
		// return null.
		if (fixedPay) {
			fixedPayView = new FixedPayView(this.activity, this.payIntent);
			scrollLayout.addView(fixedPayView);
		} else {
			payTypeTipView = new PayTypeTipView(this.activity, this.handler, this.payIntent);
			payTypeTipView.setLayoutParams(layStands);
			scrollLayout.addView(payTypeTipView);
			defineMoneyView = new DefineMoneyView(this.activity, this.payIntent);
			defineMoneyView.setMoneyChangesListener(new MoneyChangesListener(this));
			defineMoneyView.setLayoutParams(layStands);
			defineMoneyView.setPayTplView(this);
			scrollLayout.addView(defineMoneyView);
		}
		
		tipText = new TextView(this.activity);
		tipText.setTextColor(0xffff3333);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tipText.setVisibility(View.GONE);
		scrollLayout.addView(tipText);
		
		// inputCardView exists in both modes, and setPayTpl sets its visibility and input mode for
		// each template.
		inputCardView = new InputCardView(this.activity, this.payIntent);
		inputCardView.setLayoutParams(layStands);
		inputCardView.setPayTplView(this);
		scrollLayout.addView(inputCardView);
		
		LinearLayout.LayoutParams foot = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		FrameLayout footerLayout = new FrameLayout(this.activity);
		scrollLayout.addView(footerLayout, foot);
		
		foot.gravity = Gravity.RIGHT;
		
		// 充值说明(带小图标)
		TextView illustration = new TextView(this.activity);
		illustration.setText(" "+StringResolver.getString(StringIds.recharge_illustration)+" ");	
		Drawable iconDraw = resourceHelper.getDrawable("icon_info.png");
		if(iconDraw != null) {
			illustration.setCompoundDrawablesWithIntrinsicBounds(iconDraw, null, null, null);
		}
		illustration.setTextColor(0xff0066cc);
		illustration.setSingleLine();
		illustration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);	
		illustration.setGravity(Gravity.CENTER);
		illustration.setPadding(ViewUtils.dpToPx(this.activity, 10), 0, 0, 0);
		illustration.setOnClickListener(new TipClickListener(this));
		FrameLayout.LayoutParams illParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		illParams.gravity=Gravity.RIGHT;
		footerLayout.addView(illustration, illParams);	
	}

	/**
	 * 显示提交的订单
	 * @param orderID
	 */		
	public static void showSubmitedOrder(PayTplView obj, String orderID) {
		// getAmountText gives null for an amount of 0 or less, so the order view can receive a
		// null amount.
		String amountText = obj.getAmountText();
		boolean noOrder = TextUtils.isEmpty(obj.payIntent.getStringExtra("app_order_id"));
		obj.submitedOrderView.setChangeUi(obj.payIntent, amountText, orderID);
		// the loading that requestOrder showed ends with the order
		obj.operationListener.hideLoading();
		obj.submitedOrderView.setAppOrderEmpty(noOrder);
		obj.submitedOrderView.setVisibility(View.VISIBLE);
		obj.bodyLayout.setVisibility(View.GONE);
		// A success already recorded as 0 is kept; from -1 or 1 the code becomes -2.
		if (obj.resultCode != 0) {
			obj.resultCode = -2;
		}
	}
	
	/**
	 * The loading is shown first, and OrderRequestCallback receives this view to carry on once the
	 * request answers. The card number and password pass straight through, with the amount as
	 * getAmountText builds it.
	 */
	public static void requestOrder(PayTplView obj, String cardNo, String cardPwd) {
		obj.operationListener.showLoading(null);
		String amount = obj.getAmountText();
		OrderRequest request = new OrderRequest(obj.activity, obj.payIntent);
		request.request(new OrderRequestCallback(obj), cardNo, cardPwd, amount);
	}
	
	/**
	 * 显示支付成功界面
	 * @param orderId
	 */		
	private void showPaySuccess(String orderId) {
		// Unlike showSubmitedOrder, this uses getPayAmount() in fixed mode and always passes a string,
		// "0" included.
		long amount = getPayAmount();
		boolean noOrder = TextUtils.isEmpty(payIntent.getStringExtra("app_order_id"));
		paySuccessView.setChangeUi(payIntent, String.valueOf(amount), orderId, fixedPay);
		paySuccessView.setAppOrderEmpty(noOrder);
		paySuccessView.setVisibility(View.VISIBLE);
		bodyLayout.setVisibility(View.GONE);
		// Set without condition, and showSubmitedOrder never overwrites a 0.
		resultCode = 0;
	}
	
	/**
	 * Static entry point to the private showPaySuccess.
	 */
	public static void showSuccessResult(PayTplView obj, String orderId){
		obj.showPaySuccess(orderId);
	}
	
	/**
	 * hidePaySuccess and hideSubmitedOrder each bring bodyLayout back. setPayTpl calls both, and
	 * refreshPayMode calls one of them by pay category.
	 */
	private void hidePaySuccess() {
		paySuccessView.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideSubmitedOrder() {
		submitedOrderView.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}
	
	public static int getResultCode(PayTplView obj){
		return obj.resultCode;
	}
	
	private long getPayAmount() {
		// Outside fixed mode the amount comes from the template, so payTpl must be set.
		return !fixedPay ? payTpl.amount : fixedPayView.getPayAmount();
	}

	/**
	 * Fixed mode uses getOrderAmount here, while showPaySuccess uses getPayAmount. For example, 0
	 * gives null and 600 gives "600".
	 */
	private String getAmountText() {
		long amount = fixedPay ? fixedPayView.getOrderAmount() : payTpl.amount;
		return amount > 0 ? String.valueOf(amount) : null;
	}
	
	public static long getViewPayAmount(PayTplView obj){
		return obj.getPayAmount();
	}
	
	/**
	 * Stores 1 and returns it, since an assignment expression evaluates to the value stored.
	 */
	public static int markPayStarted(PayTplView obj){
		return obj.resultCode = 1;
	}

	/**
	 * 处理从360账户支付返回的结果
	 * @param data
	 */
	public final void onBiPayComplete(Intent data) {
		// A null result leaves both flags false and ends in a retry message. success is checked
		// before repeat, so a result with both flags set counts as success.
		boolean success = false, isRepeat = false;
		if (data != null) {
			success = data.getBooleanExtra("status", false);
			isRepeat = data.getBooleanExtra("repeat", false);
		}
		String logMsg = "on360BiPayComplete(Intent data) -----> success = "
				+ success + ", isRepeat = " + isRepeat;
		Logger.debug(logMsg);
		
		if (success) {
			showPaySuccess("none");
			reporter.onPayFinished();
		} else if (isRepeat) {
			operationListener.showMessage(false,
					StringResolver.getString(StringIds.pay_fail_repeate_order), null);
			reporter.reportRepeatOrder();
		} else {
			// The retry wording depends only on whether the intent carries a non-empty
			// app_order_id, and this path does not hide the loading as handleActivityResult does.
			boolean existedOrderId = !TextUtils.isEmpty(payIntent
					.getStringExtra("app_order_id"));
			if (existedOrderId) {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.retry_for_recharge_order), null);
			} else {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.retry_for_recharge), null);
			}
		}
	}
	
	/**
	 * 处理从第三方支付返回的结果
	 * @param resultCode
	 * @param data
	 */	
	public final void handleActivityResult(int resultCode, Intent data) {
		String logMsg = "Result Code: " + resultCode + "\nData: " + data;
		Logger.debug(logMsg);
		// The loading is hidden before either outcome is handled.
		operationListener.hideLoading();
		
		// Only resultCode 1 counts as success; any other value shows a retry message worded by
		// whether the intent carries app_order_id.
		if (resultCode == 1) {
			showPaySuccess("none");
		} else {
			// The failed extra is only logged and does not change the message shown.
			if(data != null && data.getExtras() != null) {
				String failedReason = data.getExtras().getString("failed");
				Logger.debug(failedReason);
			}
			boolean existedOrderId = !TextUtils.isEmpty(payIntent
					.getStringExtra("app_order_id"));
			if (existedOrderId) {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.retry_for_recharge_order), null);
			} else {
				operationListener.showMessage(false,
						StringResolver.getString(StringIds.retry_for_recharge), null);
			}
		}
	}
	
	/**
	 * 弹出气泡提示
	 */
	public final void showBubbleAt(View v, String tip) {
		v.requestFocus();
		// Both positions are screen coordinates, and index 1 is the y value, so adding each height
		// gives a bottom edge. For example, a field ending at 900 in a scroll view ending at 800
		// scrolls the view by 100 before the bubble opens.
		int viewLocationInWindow[] = ViewUtils.getLocationOnScreen(v);
		int scrollBottomInWindow[] = ViewUtils.getLocationOnScreen(scrollView);
		int viewBottom = viewLocationInWindow[1] + v.getHeight();
		int scrollBottom = scrollBottomInWindow[1] + scrollView.getHeight();
		String logMsg = "++++++++++++++++++++\u3000v's Bottom In Window---- > " + viewBottom
				+ ", ScrollBar's Bottom  -->" + scrollBottom;
		Logger.debug(logMsg);
		// make the view visible
		if(viewBottom > scrollBottom) {
			scrollView.scrollBy(0, viewBottom - scrollBottom);
		}
		bubbleView.show(v, tip, 0);
	}
	
	/**
	 * With visible true and no non-empty first string, it returns early and leaves the text and
	 * visibility as they were. With visible false it hides the tip whatever strings are passed.
	 * Only the first string is ever used.
	 */
	public final void setTipText(boolean visible, String... tipText) {
		if (visible) {
			if (tipText == null || tipText.length <= 0 || TextUtils.isEmpty(tipText[0])) {
				return;
			}
			this.tipText.setText(tipText[0]);
		}
		this.tipText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}	
	
	/**
	 * 隐藏气泡
	 */
	public final void hideBubble() {
		bubbleView.hide();
	}
	
	/**
	 * 刷新支付窗口为初始状态
	 */
	public final void refreshPayMode() {
		// Card kinds are matched on payCategory, but the balance query is matched on payType. card
		// and jcard clear the input and leave the submitted-order view; every other category
		// leaves the success view, and a 360bi pay type also reloads the balance with
		// queryBalance(true).
		String payMode = payTpl.payCategory;
		if ("card".equalsIgnoreCase(payMode)
				|| "jcard".equalsIgnoreCase(payMode)) {
			inputCardView.clearInput();
			hideSubmitedOrder();
		} else {
			hidePaySuccess();
			if ("360bi".equalsIgnoreCase(payTpl.payType)) {
				qiBiBalanceView.queryBalance(true);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 尺寸改变时隐藏气泡
		bubbleView.hide();
	}
	
	public void setBubbleView(BubbleView view) {
		this.bubbleView = view;
	}
	
	public void setPayInfo(Intent intent) {
		this.payIntent = intent;
	}
	
	/**
	 * 应用支付模板，刷新支付窗口中可操作可改变的部分
	 * @param payTpl
	 */	
	public void setPayTpl(PayTemplate payTpl) {
		// Both result views are hidden and the bubble closed before the template is stored, so
		// each new template starts from the form.
		hidePaySuccess();
		bubbleView.hide();
		hideSubmitedOrder();
		this.payTpl = payTpl;
		
		// The button is enabled first, and only the checks below can disable it. choiceTips keeps
		// the last message set, which is shown or cleared at the end.
		goPayButton.setEnabled(true);

		String choiceTips = null;
		goPayButton.setText(payTpl.buttonText);
		if (fixedPay) {
			fixedPayView.setPayTemplate(payTpl);
			
			// In fixed mode a mobile_paypalm amount above maxAmount disables paying, e.g. 600
			// against a max of 500.
			if ("mobile_paypalm".equalsIgnoreCase(payTpl.payType)) {
				long payMoney = fixedPayView.getPayAmount();

				if (payMoney > payTpl.maxAmount) {
					choiceTips = StringResolver.getString(StringIds.pay_quickly_max_tips);
					goPayButton.setEnabled(false);
				}
			} else {
				goPayButton.setEnabled(true);
			}
		} else {
			payTypeTipView.setPayTips(payTpl, payIntent.getStringExtra("product_name"));
			defineMoneyView.setMoneyOptions(payTpl);
		}
		
		// Visibility here follows payCategory, while the input mode below follows payType.
		if ("360bi".equalsIgnoreCase(payTpl.payCategory)) {
			inputCardView.setVisibility(View.GONE);
		}else{
			inputCardView.setVisibility(View.VISIBLE);
		}

		inputCardView.clearInput();
		
		if ("qihucard".equalsIgnoreCase(payTpl.payType)) {
			// 卡密
			inputCardView.setInputMode(false);
			qiBiBalanceView.hideBalance();
		} else if ("360bi".equalsIgnoreCase(payTpl.payType)) {
			// 360币
			long balance = qiBiBalanceView.getBalance();
			// In fixed mode the amount is known, so the button is disabled when the balance is 0
			// or less or below that amount, e.g. a balance of 300 against 500. Outside fixed mode
			// only a balance of 0 or less disables it. The message appears only once the balance
			// has loaded; before that the button is disabled with no tip.
			if (fixedPay) {
				long payMoney = fixedPayView.getPayAmount();
				if (balance <= 0 || payMoney > balance) {
					if (qiBiBalanceView.isBalanceLoaded()) {
						choiceTips = StringResolver.getString(StringIds.pay_qihoo_bi_not_enough);
					}
					goPayButton.setEnabled(false);
				}
			} else {
				if (balance <= 0) {
					if (qiBiBalanceView.isBalanceLoaded()) {
						choiceTips = StringResolver.getString(StringIds.pay_qihoo_bi_not_enough);
					}
					goPayButton.setEnabled(false);
				}
			}
			qiBiBalanceView.showBalance();
			inputCardView.setInputMode(true);
		} else {
			// 一般支付
			qiBiBalanceView.hideBalance();
			inputCardView.setInputMode(true);
		}
		
		if (TextUtils.isEmpty(choiceTips)) {
			setTipText(false);
		} else {
			setTipText(true, choiceTips);
		}
	}

	/**
	 * bank_code is written before the intent goes to buildPayUrl and AlipayPayer, and the result
	 * is delivered to a PayResultCallback bound to this view.
	 */
	public static void startZfbRecharge(PayTplView obj) {
		obj.payIntent.putExtra("bank_code", "MOBILE_ZFB");
		new AlipayPayer().startPay(obj.activity, obj.payIntent, obj.handler,
				"CHONGZHI",
				PayUrlBuilder.buildPayUrl(obj.activity, obj.payIntent), 
				new PayResultCallback(obj),
				obj.operationListener);
	}
	
	public void setPayTplOperationChanges(PayOperationListener operationListener) {
		if (operationListener != null) {
			this.operationListener = operationListener;
			
			// fixedPayView only exists in fixed mode. A null listener is ignored and the previous
			// one kept.
			if (fixedPay) {
				fixedPayView.setPayTplOperationChanges(operationListener);
			}
		}
	}
	
	public final long getQiBiBalance() {
		return qiBiBalanceView.getBalance();
	}
	

	public static void payWithQiBi(PayTplView obj) {
		// The pay_amount extra is parsed and compared with the balance. An equal amount passes,
		// e.g. 500 against 500, while a balance of 0 always fails.
		long payMoney = ViewUtils.parseAmount(obj.payIntent.getStringExtra("pay_amount"));
		long balance = obj.qiBiBalanceView.getBalance();
		if (balance > 0 && balance >= payMoney) {
			String gamePayUrl = PayUrlBuilder.buildPayUrl(obj.activity, obj.payIntent);
			Logger.debug(gamePayUrl);
			
			Intent intent = new Intent();
			intent.setClassName(obj.activity, "com.garvotor.insdk.activity.RemoteContainerActivity");
			intent.putExtra("function_code", 3);
			intent.putExtra("pay_url", gamePayUrl);
			intent.putExtra("screen_orientation", false);
			intent.putExtra("remote_cookie", AppState.getCookie());
			obj.activity.startActivityForResult(intent, 2);
		} else {
			ToastUtils.show(obj.activity,
					StringResolver.getString(StringIds.qib_balance_not_enough),
					Toast.LENGTH_SHORT, Gravity.BOTTOM);
			// Too small a balance ends the flow with a toast and a finished-pay event, and no
			// activity is started.
			obj.reporter.onPayFinished();
		}
	}
	
	public static void payWithPaypalm(PayTplView obj) {
		// Locale.US keeps the upper-casing independent of the device locale, which for some
		// languages maps letters differently.
		obj.payIntent.putExtra("bank_code", "mobile_paypalm".toUpperCase(Locale.US));
		new GamePayLauncher().start(obj.activity, obj.payIntent,
				PayUrlBuilder.buildPayUrl(obj.activity, obj.payIntent),
				obj.operationListener);
	}

	
	/**
	 * The activity must implement ActivityInitInterface, or the cast throws ClassCastException.
	 * PayUtils maps resultCode to the value passed to execCallback.
	 */
	public void setResult(Activity activity) {
		((ActivityInitInterface) activity).execCallback(PayUtils.toCallbackResult(resultCode));
	}

	public void setSelectedValue(String string) {
		// fixedPayView is null outside fixed mode, so the call is then ignored.
		if (fixedPayView != null) {
			this.fixedPayView.setSelectedValue(string);
		}
		
	}
}
