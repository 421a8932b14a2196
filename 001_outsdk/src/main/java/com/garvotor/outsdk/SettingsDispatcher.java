package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garvotor.outsdk.settings.SettingsCloseReceiver;
import com.garvotor.outsdk.settings.SettingsView;
import com.garvotor.sdk.protocols.IDispatcherCallback;

import java.lang.ref.WeakReference;

public final class SettingsDispatcher
  implements Dispatcher
{
  @Override
  public final void dispatch(Context context, Intent intent, IDispatcherCallback callbackId)
  {

      // One ConfirmCallback is shared across calls. settingsView and receiver are created once and
      // reused, while context is replaced on each dispatch.
      if (ConfirmCallback.instance == null) {
  			ConfirmCallback.instance = new ConfirmCallback();
  		}
  		ConfirmCallback confirmCallback = ConfirmCallback.instance;

  		confirmCallback.context = context;
  		if (confirmCallback.settingsView == null) {
  			confirmCallback.settingsView = new SettingsView(context, intent,
  					new SettingsViewCallback(confirmCallback));
  		}

  		confirmCallback.settingsView.attach();
  		confirmCallback.contextRef = new WeakReference<Context>(context);
  		// One monitor at a time: a new thread only when none is running.
  		if (confirmCallback.monitorThread == null || !confirmCallback.monitorThread.isAlive()) {
  			confirmCallback.monitorThread = new Thread(new MonitorRunnable(confirmCallback));
  			confirmCallback.monitorThread.start();
  		}
  		if (confirmCallback.receiver == null) {
  			confirmCallback.receiver = new SettingsCloseReceiver(confirmCallback);
  		}

  		IntentFilter filter = new IntentFilter("action_matrix_destroyed");
  		filter.addAction("action_confirm_dialog_ok");
      // The receiver is registered on each dispatch against the current context.
      confirmCallback.context.registerReceiver(confirmCallback.receiver, filter);

  }
}
