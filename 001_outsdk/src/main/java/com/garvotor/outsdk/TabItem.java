package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterTabView;

/** One tab: its label, its {normal, selected} backgrounds and its page. */
public final class TabItem {
	public String title;
	public String[] drawableNames;
	public PageView page;

	public TabItem(RegisterTabView tabView) {
	}
}
