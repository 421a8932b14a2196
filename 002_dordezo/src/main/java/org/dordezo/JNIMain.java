/*
 * Acts as the game's root module. onCreate records itself and the activity in static fields,
 * builds the module list (one THBilling) and starts THService001. Each later lifecycle call is
 * forwarded to every module. Both statics stay null until onCreate has run.
 */
package org.dordezo;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏Java端的主对象：保存主Activity，创建各模块并转交生命周期，启动通知服务
 */
public class JNIMain implements JNIInterface {
	private static JNIMain _sharedInstance = null;
	private static Activity _mainActivity = null;

	/**
	 * Modules receive each forwarded call in the order they were added.
	 */
	private List<JNIInterface> modules = new ArrayList<JNIInterface>();

	public static JNIMain sharedInstance(){
		return _sharedInstance;
	}

	public static Activity getMainActivity(){
		return _mainActivity;
	}

	@Override
	public void onCreate(Activity _activity) {
		_sharedInstance = this;
		_mainActivity = _activity;
		modules.add(new THBilling());
		for(int idx = 0;idx < modules.size();idx ++){
			modules.get(idx).onCreate(_activity);
		}
		_activity.startService(new Intent(_activity, THService001.class));
	}

	@Override
	public void onResume() {
		for(int idx = 0;idx < modules.size();idx ++){
			modules.get(idx).onResume();
		}
	}

	@Override
	public void onPause() {
		for(int idx = 0;idx < modules.size();idx ++){
			modules.get(idx).onPause();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for(int idx = 0;idx < modules.size();idx ++){
			modules.get(idx).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClose() {
		for(int idx = 0;idx < modules.size();idx ++){
			modules.get(idx).onClose();
		}
	}

	@Override
	public String getName() {
		return "JNIMain";
	}

	/**
	 * 在UI线程显示提示，可以从任何线程调用
	 */
	public void showToastMsg(final String msg){
		// Needs onCreate to have set _mainActivity; the toast is posted to that activity's UI
		// thread.
		_mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_mainActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
