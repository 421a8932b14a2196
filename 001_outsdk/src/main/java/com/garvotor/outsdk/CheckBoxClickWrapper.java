/*
 * Runs a check box's own click listener before an optional outer listener, so the outer one sees
 * the already toggled state.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.view.CustomCheckBox;

/**
 * 先切换勾选状态，再调用外部的点击监听
 */
public final class CheckBoxClickWrapper implements View.OnClickListener {

	final CustomCheckBox box;

	final View.OnClickListener outer;

	public CheckBoxClickWrapper(CustomCheckBox box, View.OnClickListener outer) {
		this.box = box;
		this.outer = outer;
	}

	@Override
	public final void onClick(View view) {
		CustomCheckBox.getClickListener(box).onClick(view);
		// A null outer listener is skipped, so the wrapper then only toggles the box.
		if (outer != null) {
			outer.onClick(view);
		}
	}
}
