/*
 * Both default hooks do nothing; pages override only what they need.
 */
package com.garvotor.outsdk;

import android.view.View;

/**
 * 标签页：切走时清空输入，切入时聚焦输入
 */
public interface PageView {

	View getView();

	default void clearInput() {
	}

	default void focusInput() {
	}
}
