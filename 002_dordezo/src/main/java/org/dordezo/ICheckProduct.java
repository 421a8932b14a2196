/*
 * Single-method callback; implementers get the checked THBillingItem and its enable flag.
 */
package org.dordezo;

/**
 * 计费项检查结果的回调，enable 1 为可用
 */
public interface ICheckProduct {
	public void ICheckProductResult(THBillingItem item, int enable);
}
