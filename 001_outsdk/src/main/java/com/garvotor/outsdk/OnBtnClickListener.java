package com.garvotor.outsdk;

/** Click on a load button, with the button's action tag. */
public interface OnBtnClickListener {
	void onBtnClick(String tag);
}
