package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.cservice.LoadButton;

/** Keeps clicks on a load button's spinner from reaching the list row. */
public final class ProgressClickListener implements View.OnClickListener {
	public ProgressClickListener(LoadButton button) {
	}

	@Override
	public final void onClick(View v) {
	}
}
