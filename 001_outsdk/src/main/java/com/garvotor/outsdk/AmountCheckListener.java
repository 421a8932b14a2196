/*
 * Receives a reset signal or a checked amount with its sub-node flag.
 */
package com.garvotor.outsdk;

public interface AmountCheckListener {
    public void onReset();
    public void onAmountChecked(long amount, boolean isSubNode);
}
