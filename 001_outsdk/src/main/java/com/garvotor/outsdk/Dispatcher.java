package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.garvotor.sdk.protocols.IDispatcherCallback;

/**
 * A plug-in entry that runs without a screen of its own (the floating settings menu).
 */
public interface Dispatcher {
	void dispatch(Context context, Intent intent, IDispatcherCallback callback);
}
