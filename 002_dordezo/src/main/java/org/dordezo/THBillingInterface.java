/*
 * Defines the contract each payment module fulfils: the product-check steps, order creation and
 * payment, with each result handed back through the given callback.
 */
package org.dordezo;

/**
 * 计费SDK需要实现的接口
 */
interface THBillingInterface extends JNIInterface {
	public void onCheckProductsBegin();
	public void onCheckProductsProcess(THBillingItem item,ICheckProduct callBack);
	public void onCheckProductsEnd();
	public void onOrderGenerate(THBillingItem productInfo,IOrderGenerate callBack);
	/**
	 * 支付订单，结果通过 callBack 返回
	 */
	public void onOrderPay(THBillingItem orderInfo,IOrderPay callBack);
}
