/*
 * Payment module registered as "YDJD", built on the GameInterface billing API. onCreate posts to
 * loginHandler, which initialises the API and installs a login listener that only shows toasts.
 * onOrderPay stores the item and callback, then posts to payHandler. payHandler builds a
 * transaction ID and calls doBilling, whose callback reports the outcome through IOrderPayResult.
 * It also offers music status, an exit dialog and more-games for THBilling to call; confirming
 * exit goes to the native onconfirmExit.
 */
package org.dordezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.common.Log;

import java.util.Date;
import java.util.Random;

public class THBillingYDJDSDK implements THBillingInterface{
	private Activity _mainActivity = null;
	private THBillingItem _orderInfo;//为了在结果回调中获得当前计费项和信息，设定参数
	private IOrderPay _IOrderPay_callBack;
	
	private String jiaoYiID="";
	
	@Override
	public String getName() {
		return "YDJD";
	}
	
	@Override
	public void onCreate(Activity _activity) {
		_mainActivity = _activity;
		// Initialisation is posted rather than run inline, so it happens on this handler's thread
		// after onCreate returns.
		loginHandler.sendMessage(loginHandler.obtainMessage());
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
	
	//初始化支付控件
	Handler loginHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			GameInterface.initializeApp(_mainActivity);
			//设置登录回调，确定是否登录成功还是失败
			GameInterface.setLoginListener(_mainActivity, new GameInterface.ILoginCallback() {	
				@Override
				public void onResult(int resultCode, String info, Object extra) {
					System.out.println("Login.Result="+info);
					// Codes 1 and 2 both show a success toast, 22 shows a failure toast, and any
					// other code only prints the info.
					if (resultCode == 1) {
						Toast.makeText(_mainActivity, "登录成功: " + info, Toast.LENGTH_SHORT).show();
					}
					if (resultCode == 2) {					
						Toast.makeText(_mainActivity, "登录成功:"+info, Toast.LENGTH_SHORT).show();

					}
					if (resultCode == 22) {
						Toast.makeText(_mainActivity, "登录失败:", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
	};
	
	Handler payHandler = new Handler(){
		public void handleMessage(Message msg){
			//交易号：当前时间加上随机数的前三个字符
			jiaoYiID = new Date().getTime()+"";
			
			// The ID is the current time in milliseconds followed by the first three characters of
			// a random int's decimal text. For example, time 1000 with nextInt 4567890 gives
			// "1000456".
			Random r = new Random();
			String tmp = r.nextInt()+"";
			tmp = tmp.substring(0,3);
			 jiaoYiID+=tmp;
			
			Log.d("===============", jiaoYiID);
			// The item's _paymentIDCode is the billing code, and jiaoYiID is the one reported back
			// as the payment ID.
			GameInterface.doBilling(_mainActivity, true, true,_orderInfo._paymentIDCode,jiaoYiID, new GameInterface.IPayCallback() {
				@Override
				public void onResult(int resultcode, String billingIndex,Object obj) {
					
					// Only result code 1 is a success and pays the item's full _money; every other
					// code reports 0 with "FAILED".
					switch (resultcode) {
					
					case 1:
						Log.d("===============", "SUCCESS");
						 _IOrderPay_callBack.IOrderPayResult(_orderInfo,_orderInfo._money,"SUCCESS",jiaoYiID);
						break;

					default:				
						Log.d("===============", "FAILED");
						_IOrderPay_callBack.IOrderPayResult(_orderInfo,0,"FAILED",jiaoYiID);
						break;
					}
				}
			});
		}
	};

	@Override
	public void onCheckProductsBegin() {}
	@Override
	public void onCheckProductsProcess(THBillingItem item, ICheckProduct callback) {
		callback.ICheckProductResult(item, 1);
	}
	@Override
	public void onCheckProductsEnd() {}
	@Override
	public void onOrderGenerate(THBillingItem productInfo, IOrderGenerate callBack) {
		// Order creation always succeeds at once with a fixed, non-empty ID, so THBilling goes
		// straight on to payment.
		callBack.IOrderGenerateResult(productInfo, "!YDJD_ORDER_xxx1");
	}
	@Override
	public void onOrderPay(THBillingItem orderInfo, IOrderPay callBack) {
		// Only one payment can be in flight at a time: a new call replaces the item and callback
		// that the doBilling callback will read.
		_orderInfo = orderInfo;
		_IOrderPay_callBack = callBack;
		payHandler.sendMessage(payHandler.obtainMessage());
	}
	
	/**
	 * 查看是否有声音
	 */
	public boolean isMusicEnable(){
		Log.d("isMusicEnable========",String.valueOf(GameInterface.isMusicEnabled()));
		return GameInterface.isMusicEnabled();
	}
	

	
	GameInterface.GameExitCallback m_GameExitCB=new GameInterface.GameExitCallback()
	{
		public void onCancelExit()
	    {
	    }
		
		public void onConfirmExit()
		{
			// Confirming exit is handed to native code; cancelling does nothing.
			onconfirmExit();
		}

	};
	
	/**
	 * The exit dialog is shown through this handler, so gameExit may be called from any thread.
	 */
	Handler handleGameExit=new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			//显示退出提示
			GameInterface.exit(_mainActivity, m_GameExitCB);
		}
	};

	public void gameExit()
	{
		Message msg=handleGameExit.obtainMessage();
		handleGameExit.sendMessage(msg);
	}
	
	public void viewMoreGames()
	{
		GameInterface.viewMoreGames(_mainActivity);
	}
	
	/**
	 * 退出游戏退出界面回调函数
	 */
	public static native void oncancelExit();
	
	public static native void onconfirmExit();
	
}
