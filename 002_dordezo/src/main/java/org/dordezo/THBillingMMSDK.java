/*
 * Payment module registered as "MM", built on SMSPurchase. onCreate posts initialisation to
 * initHandler, which sets the app info and calls smsInit. Product checks always pass and order
 * creation returns a fixed ID. onOrderPay stores the item and callback, then posts to payHandler,
 * which calls smsOrder. The shared listener turns the billing result into an IOrderPayResult call.
 */
package org.dordezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.umeng.common.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class THBillingMMSDK implements THBillingInterface{	
	/**
	 * 请把两个常量替换成自己的appid和appkey
	 */
	private static final String APPID = "YOUR_APP_ID"; 
	private static final String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Null until initHandler's message has run. payHandler relies on that message running first;
	 * both handlers share one thread's queue, so messages run in the order they were sent.
	 */
	public SMSPurchase purchase ;
	private Activity _mainActivity = null;
	private THBillingItem _orderInfo;//为了在结果回调中获得当前计费项和信息，设定参数
	private IOrderPay _IOrderPay_callBack;
	/**
	 * Never assigned after this line, so every payment result from this module reports an empty
	 * payment ID.
	 */
	private String jiaoYiID = "";
	
	@Override
	public String getName() {
		return "MM";
	}
	
	@Override
	public void onCreate(Activity _activity) {
		_mainActivity = _activity;
		initHandler.sendMessage(initHandler.obtainMessage());
	}
	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
	}
	@Override
	public void onClose() {		
	}

	//计费模块的初始化和计费结果回调
	public OnSMSPurchaseListener listener = new OnSMSPurchaseListener() {
		
		@Override
		public void onInitFinish(int code) {
	 
			Log.d("THBillingMMSDK", "初始化结果：" + SMSPurchase.getReason(code));
		}
		
		/**
		 * int resultCode:       计费结果
		 * HashMap      extra:   额外参数
		 */
		@Override
		public void onBillingFinish(int resultCode, HashMap extra) {
			
			// Only result code 1001 counts as success and reports the item's full _money; every
			// other code reports 0.
			if(resultCode == 1001)//成功
			{
				_IOrderPay_callBack.IOrderPayResult(_orderInfo,_orderInfo._money,"SUCCESS",jiaoYiID);		
			}
			else //失败
			{
				
				_IOrderPay_callBack.IOrderPayResult(_orderInfo,0,"FAILED",jiaoYiID);
			}
		}		
	};
	
	//初始化短代支付控件
	Handler initHandler = new Handler(){
		public void handleMessage(Message msg)
		{		
			purchase = SMSPurchase.getInstance();
			//设置请求外购道具的参数
			purchase.setAppInfo(APPID, APPKEY);		
			//进行短代初始化
			purchase.smsInit(_mainActivity, listener);
		}
	};
	
	//发起计费
	Handler payHandler = new Handler(){
		public void handleMessage(Message msg){
			purchase.smsOrder(_mainActivity, _orderInfo._paymentIDCode, listener);
		}
	};

	@Override
	public void onCheckProductsBegin() {}
	@Override
	public void onCheckProductsProcess(THBillingItem item, ICheckProduct callback) {
		// Every item is reported as enabled, so no item ends up with _disable set.
		callback.ICheckProductResult(item, 1);
	}
	@Override
	public void onCheckProductsEnd() {}
	@Override
	public void onOrderGenerate(THBillingItem productInfo, IOrderGenerate callBack) {
		callBack.IOrderGenerateResult(productInfo, "!YDJD_ORDER_xxx1");
	}
	@Override
	public void onOrderPay(THBillingItem orderInfo, IOrderPay callBack) {
		// Only one payment can be in flight at a time: a second call before the listener fires
		// replaces the stored item and callback.
		_orderInfo = orderInfo;
		_IOrderPay_callBack = callBack;
		payHandler.sendMessage(payHandler.obtainMessage());
	}

	
}
