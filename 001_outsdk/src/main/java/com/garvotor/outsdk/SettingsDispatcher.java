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

      // One SettingsManager is shared across calls. settingsView and receiver are created once and
      // reused, while context is replaced on each dispatch.
      if (SettingsManager.instance == null) {
  			SettingsManager.instance = new SettingsManager();
  		}
  		SettingsManager manager = SettingsManager.instance;

  		manager.context = context;
  		if (manager.settingsView == null) {
  			manager.settingsView = new SettingsView(context, intent,
  					new SettingsViewCallback(manager));
  		}

  		manager.settingsView.attach();
  		manager.contextRef = new WeakReference<Context>(context);
  		// One monitor at a time: a new thread only when none is running.
  		if (manager.monitorThread == null || !manager.monitorThread.isAlive()) {
  			manager.monitorThread = new Thread(new MonitorRunnable(manager));
  			manager.monitorThread.start();
  		}
  		if (manager.receiver == null) {
  			manager.receiver = new SettingsCloseReceiver(manager);
  		}

  		IntentFilter filter = new IntentFilter("action_matrix_destroyed");
  		filter.addAction("action_confirm_dialog_ok");
      // The receiver is registered on each dispatch against the current context.
      manager.context.registerReceiver(manager.receiver, filter);

  }
}
