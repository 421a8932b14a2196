/*
 * Single-method callback handing back the item and its new order ID.
 */
package org.dordezo;

/**
 * 创建订单结果的回调，orderID 为空表示失败
 */
public interface IOrderGenerate {
	public void IOrderGenerateResult(THBillingItem productInfo, String orderID);
}
