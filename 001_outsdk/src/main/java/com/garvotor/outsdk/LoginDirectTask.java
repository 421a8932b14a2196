/*
 * Fallback attempt that always applies and always succeeds by relaunching the activity for the
 * login screen.
 */
package com.garvotor.outsdk;

final class LoginDirectTask extends LoginConnectTask {

	LoginDirectTask(LoginActivityStarter owner) {
		super(owner);
	}

	@Override
	public boolean canStart() {
		return true;
	}

	@Override
	public boolean start() {
		LoginActivityStarter.startLoginMainLayout(owner);
		return true;
	}
}
