/*
 * Selects a tab of the register tab view by the Integer index stored as the clicked view's tag, so
 * that tag must be set.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterTabView;

public final class TabClickListener implements View.OnClickListener {

	final RegisterTabView tabView;

	public TabClickListener(RegisterTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View view) {
		tabView.selectTab(((Integer) view.getTag()).intValue(), false);
	}
}
