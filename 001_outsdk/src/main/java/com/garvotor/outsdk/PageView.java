package com.garvotor.outsdk;

import android.view.View;

/** A tab's page; told when its tab is left and when it is shown. */
public interface PageView {
	View getView();

	void clearInput();

	void focusInput();
}
