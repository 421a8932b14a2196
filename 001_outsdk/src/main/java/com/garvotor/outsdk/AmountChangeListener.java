package com.garvotor.outsdk;

/** Told of each amount (in fen) chosen or typed in the amount view. */
public interface AmountChangeListener {
	void onAmountChanged(long amount);
}
