/*
 * Single-method callback reporting item, charged amount, error text and payment order ID.
 */
package org.dordezo;

/**
 * 支付结果的回调，successMoney 为此次计费的金额，失败为0
 */
public interface IOrderPay {
	public void IOrderPayResult(THBillingItem productInfo, int successMoney, String errorString, String paymentOrderID);
}
