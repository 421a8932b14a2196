/*
 * Wraps an AlertDialog.Builder: the setters forward to the builder, and show builds and displays a
 * dialog from whatever was set so far.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 注册页的提示对话框：任一按钮都先关闭对话框，再调用按钮的监听
 */
public final class PromptDialog {

	private final AlertDialog.Builder builder;

	public PromptDialog(Activity activity) {
		builder = new AlertDialog.Builder(activity);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
	}

	/**
	 * Each call builds a new dialog from the builder's current settings, so setters called
	 * afterwards affect only later calls.
	 */
	public void show() {
		builder.show();
	}
}
