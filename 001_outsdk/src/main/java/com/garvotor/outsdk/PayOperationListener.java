package com.garvotor.outsdk;

import android.content.DialogInterface;

/**
 * What a pay screen asks of its owner while a payment runs: the loading indicator and the message
 * dialog. Implemented by the pay screen's control.
 */
public interface PayOperationListener {
	void showLoading(String message);

	void hideLoading();

	void showMessage(boolean success, String message, DialogInterface.OnClickListener onClose);

	void onError(int errorCode, String message);

	void onCancel();
}
