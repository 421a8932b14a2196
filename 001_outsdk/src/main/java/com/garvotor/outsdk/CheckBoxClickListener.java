/*
 * Toggles a CustomCheckBox by reading its current checked state and setting the opposite, with
 * false as the second argument.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.view.CustomCheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {

	final CustomCheckBox box;

	public CheckBoxClickListener(CustomCheckBox box) {
		this.box = box;
	}

	@Override
	public final void onClick(View view) {
		box.setChecked(!CustomCheckBox.getChecked(box), false);
	}
}
