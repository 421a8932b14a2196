/*
 * Each game module implements these; JNIMain implements them too and forwards every call to its
 * modules.
 */
package org.dordezo;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Java端模块的接口，JNIMain 把主Activity的生命周期转交给每个模块
 */
public interface JNIInterface {
	public void onCreate(Activity _activity);
	public void onResume();
	public void onPause();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onClose();
	public String getName();
}
