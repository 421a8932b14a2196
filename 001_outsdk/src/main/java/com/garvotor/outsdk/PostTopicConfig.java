package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The forum user name being set before a post, and who hears how setting it went. */
public final class PostTopicConfig {
	public NameSettingListener listener;
	public String userName;
	public Context context;

	public PostTopicConfig(Activity activity, Intent intent) {
		context = activity;
	}
}
