/*
 * Wraps another ActivityControlInterface and passes each lifecycle, new-intent, activity-result
 * and back call to it unchanged. Subclasses override only the steps they take over and can call
 * super to keep the wrapped behaviour for the rest.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;

import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * A control installed on the host's activity; each step it does not take over goes to the activity's own default.
 */
public abstract class BaseActivityControl implements ActivityControlInterface {
	/**
	 * The control being wrapped; each call not overridden reaches it with the same arguments.
	 */
	private final ActivityControlInterface original;

	public BaseActivityControl(ActivityControlInterface original) {
		this.original = original;
	}

	/**
	 * A subclass that overrides this without calling super skips the wrapped control's creation
	 * step.
	 */
	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		original.onCreateControl(savedInstanceState);
	}

	@Override
	public void onStartControl() {
		original.onStartControl();
	}

	@Override
	public void onResumeControl() {
		original.onResumeControl();
	}

	@Override
	public void onPauseControl() {
		original.onPauseControl();
	}

	@Override
	public void onStopControl() {
		original.onStopControl();
	}

	@Override
	public void onDestroyControl() {
		original.onDestroyControl();
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		original.onNewIntentControl(intent);
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		original.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl() {
		original.onBackPressedControl();
	}
}
