package com.garvotor.outsdk;

import android.content.Intent;

import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * A plug-in screen's entry: the host's container activity hands itself over before any content is set.
 */
public interface ActivityLauncher {
	void run(ActivityControlInterface activity, int functionCode, Intent intent);
}
