/*
 * A connection attempt: canStart gates it; start returns true if it succeeded.
 */
package com.garvotor.outsdk;

abstract class LoginConnectTask {
	final LoginActivityStarter owner;

	LoginConnectTask(LoginActivityStarter owner) {
		this.owner = owner;
	}

	public abstract boolean canStart();

	public abstract boolean start();
}
