/*
 * Routes billing requests from native code to one of the registered payment SDK modules and sends
 * the results back through native callbacks. onCreate builds the module list and forwards each
 * lifecycle event to every module. prepareStart picks the active module by name; prepareCheckItem
 * then checks one item at a time, and prepareEnd closes the check. pay creates the order, and the
 * SDK reports back through IOrderGenerateResult and then IOrderPayResult. Every call that reaches
 * the active module goes through mHandler, so SDK work runs on the handler's thread while results
 * come back through the three callback interfaces this class implements.
 */
package org.dordezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是用来对接TH的计费系统的
*/
public class THBilling implements JNIInterface, ICheckProduct,IOrderGenerate,IOrderPay {
	/**
	 * Set by onCreate and returned by getJavaObject; it stays null until onCreate has run.
	 */
	private static THBilling _javaObject = null;
	
	public static Object getJavaObject(){
		return _javaObject;
	}
	
	private Activity _mainActivity = null;
	
	/**
	 * Order matters: index 0 is the YDJD module, and isMusicEnable, gameExit and viewMoreGames
	 * cast that entry directly.
	 */
	private List<THBillingInterface> billAPIs = new ArrayList<THBillingInterface>();	
	/**
	 * Chosen by prepareStart. mHandler reads it when a message is handled, not when it is sent.
	 */
	private THBillingInterface activeSDK = null;	
	private THBillingItem activeProduct = new THBillingItem();	
	//回调函数发过来的方法通过下面的message交给 activeSDK 处理
	private final int HANDLER_onCheckProductsBegin = 100;
	private final int HANDLER_onCheckProductsProcess = 101;
	private final int HANDLER_onCheckProductsEnd = 102;
	private final int HANDLER_onOrderGenerate = 103;
	private final int HANDLER_onOrderPay = 104;
	
	public THBilling(){
		super();
	}
	
	@Override
	public void onCreate(Activity _activity) {
		_javaObject = this;
		_mainActivity = _activity;
		/******************************************************************************
		 * 初始化所有计费模块，
		 * 当系统里有多个SDK的时候，可以同时初始化，在列表里选择不同支付方式
		 * 选择不同方式就把不同的SDK交给 activeSDK 这个变量去对接，具体操作在 onOrderPay完成
		 */
		billAPIs.add(new THBillingYDJDSDK());
		billAPIs.add(new THBillingMMSDK());	
		// Every module is created and forwarded lifecycle events in list order, whether or not it
		// is the active one.
		for(int idx = 0;idx < billAPIs.size();idx ++){
			billAPIs.get(idx).onCreate(_activity);
		}
	}

	@Override
	public void onResume() {	
		for(int idx = 0;idx < billAPIs.size();idx ++){
			billAPIs.get(idx).onResume();
		}
	}
	@Override
	public void onPause() {		
		for(int idx = 0;idx < billAPIs.size();idx ++){
			billAPIs.get(idx).onPause();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for(int idx = 0;idx < billAPIs.size();idx ++){
			billAPIs.get(idx).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClose() {
		for(int idx = 0;idx < billAPIs.size();idx ++){
			billAPIs.get(idx).onClose();
		}
	}

	@Override
	public String getName() {
		return "Billing";
	}
	
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs THBilling. Posted
	 * SDK calls therefore run on that thread in the order they were sent.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case HANDLER_onCheckProductsBegin:{
				activeSDK.onCheckProductsBegin();
				}
				break;
				
			case HANDLER_onCheckProductsProcess:{
				activeSDK.onCheckProductsProcess((THBillingItem)msg.obj, THBilling.this);
				}
				break;
				
			case HANDLER_onCheckProductsEnd:
				activeSDK.onCheckProductsEnd();
				break;
				
			case HANDLER_onOrderGenerate:
				activeSDK.onOrderGenerate((THBillingItem)msg.obj, THBilling.this);
				break;
				
			case HANDLER_onOrderPay:
				activeSDK.onOrderPay((THBillingItem)msg.obj,THBilling.this);
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * 选择计费SDK
	 * SDKName：SDK的名字，当项目里有多个SDK的时候，可以从这个找到正确的SDK
	 */	
	public void prepareStart(String SDKName){
		// Cleared first, so an unknown name leaves no module selected and later calls take their
		// no-SDK branches.
		activeSDK = null;
		for(int idx = 0;idx < billAPIs.size();idx ++){
			// The first module whose getName matches wins. The registered names are "YDJD" and
			// "MM".
			if(billAPIs.get(idx).getName().equals(SDKName)){
				activeSDK = billAPIs.get(idx);
				System.out.println("SDKName===========SDKName:"+billAPIs.get(idx).getName());
				break;
			}
		}
		if(activeSDK != null){
			mHandler.obtainMessage(HANDLER_onCheckProductsBegin).sendToTarget();
		}else{
			JNIMain.sharedInstance().showToastMsg("支付SDK未登记:"+SDKName);
		}
	}	
	/**
	 * 检查计费项是否可用
	 * @param money:          价格
	 * @param paymentIDCode:  计费代码编号
	 * @param gdsIDCode:      商品编号
	 * @param gdsDetailInfo:  商品详细信息
	 */	
	public void prepareCheckItem(int money,String paymentIDCode,String gdsIDCode,String gdsDetailInfo){
		THBillingItem object = new THBillingItem();

		object._money = money;
		object._paymentIDCode = paymentIDCode;
		object._gdsIDCode =  gdsIDCode;
		object._gdsDetailInfo =  gdsDetailInfo;
		object._errorString = "";
		object._disable = 0;
		if(activeSDK != null){
			mHandler.obtainMessage(HANDLER_onCheckProductsProcess, object).sendToTarget();
		}else{
			// With no module, the result is reported at once rather than posted;
			// ICheckProductResult with enable 0 keeps _disable at 1.
			object._disable = 1;
			object._errorString = "支付SDK未登记";
			ICheckProductResult(object,0);
		}
	}
	
	//实现 ICheckProduct 回调的接口
	@Override
	public void ICheckProductResult(THBillingItem item, int enable) {
		//enable 转换为 disable
		item._disable = 1 - enable;
		// The flag is inverted: enable 1 gives _disable 0, and enable 0 gives _disable 1.
		prepareCheckItemCallback(item);
	}
	
	public void prepareEnd(){
		if(activeSDK != null){
			mHandler.obtainMessage(HANDLER_onCheckProductsEnd).sendToTarget();
		}
	}
	
	/**
	 * 调用java方法来计费
	 */	
	public void pay(int money,String paymentIDCode,String gdsIDCode,String gdsDetailInfo){
		// A fresh item is made on each call, so an object an SDK still holds from an earlier pay
		// is not overwritten.
		activeProduct = new THBillingItem();
		
		activeProduct._money = money;
		activeProduct._paymentIDCode = paymentIDCode;
		activeProduct._gdsIDCode =  gdsIDCode;
		activeProduct._gdsDetailInfo =  gdsDetailInfo;
		activeProduct._successfulMoney = 0;
		activeProduct._errorString = "";
		if(activeSDK != null){
			mHandler.obtainMessage(HANDLER_onOrderGenerate, activeProduct).sendToTarget();
		}else{
			activeProduct._disable = 1;
			// Passing a null order ID sends this into the failure branch of IOrderGenerateResult,
			// which ends with a payment result of 0.
			IOrderGenerateResult(activeProduct,null);
		}
	}	
	//实现 IOrderGenerate 回调的接口
	@Override
	public void IOrderGenerateResult(THBillingItem productInfo,String orderID) {
		// Only a non-empty order ID moves on to payment. Null or "" ends the flow with
		// successMoney 0, the order-creation failure message and an empty payment ID.
		if(orderID != null && orderID.length() > 0){
			productInfo._orderID = orderID;
			mHandler.obtainMessage(HANDLER_onOrderPay, productInfo).sendToTarget();
		}else{
			IOrderPayResult(productInfo,0,"创建订单失败","");
		}
	}
	
	//实现 IOrderPay 回调的接口
	@Override
	public void IOrderPayResult(THBillingItem productInfo,int successMoney, String errorString,String paymentOrderID) {
		productInfo._successfulMoney = successMoney;
		productInfo._errorString = errorString;
		// The order ID stored by IOrderGenerateResult is passed as orderIDCode, next to the SDK's
		// own paymentOrderID.
		payItemCallback(productInfo,successMoney,errorString,productInfo._orderID,paymentOrderID);
	}
	
	/**
	 * 计费项检查结果的回调函数
	 * @param item:           计费项
	 */
	public native static void prepareCheckItemCallback(THBillingItem item);
	
	/**
	 * 计费返回的回调函数
	 * @param item:           计费项
	 * @param ret:            此次计费的金额，失败为0
	 * @param errString:      结果信息
	 * @param orderIDCode:    订单号
	 * @param paymentID:      支付流水号
	 */
	public native static void payItemCallback(THBillingItem item,int ret,String errString,String orderIDCode,String paymentID);
	
	
	/**
	 * 自定义事件的回调函数
	 * @param info:           事件信息
	 */
	public native static void customEventCackback(String info);
	
	/**
	 * 查看是否播放音乐
	 * @return 是否播放音乐
	 */
	public boolean isMusicEnable(){
		// onCreate must have run first, because index 0 must exist and be the YDJD module or the
		// cast fails.
		return ((THBillingYDJDSDK)billAPIs.get(0)).isMusicEnable();
	}
	
	/**
	 * 游戏退出
	 */
	public void gameExit(){
		((THBillingYDJDSDK)billAPIs.get(0)).gameExit();
	}
	
	/**
	 * 更多游戏
	 */
	public void viewMoreGames(){
		((THBillingYDJDSDK)billAPIs.get(0)).viewMoreGames();
	}
	

}
