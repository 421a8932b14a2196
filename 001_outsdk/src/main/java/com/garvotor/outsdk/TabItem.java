/*
 * A plain holder with public fields that the owning tab view fills and reads; it keeps a link to
 * that view.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterTabView;

/**
 * RegisterTabView的一个标签：标题、背景图（普通、选中）和页面
 */
public final class TabItem {

	final RegisterTabView tabView;

	public String text;

	public String[] background;

	public PageView page;

	public TabItem(RegisterTabView tabView) {
		this.tabView = tabView;
	}
}
