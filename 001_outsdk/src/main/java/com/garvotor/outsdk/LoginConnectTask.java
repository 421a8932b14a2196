package com.garvotor.outsdk;

/**
 * A login connection strategy. canStart gates start, and start returns true once the flow has been
 * handed off.
 */
abstract class LoginConnectTask {
	final LoginActivityStarter owner;

	private LoginConnectTask(LoginActivityStarter owner) {
		this.owner = owner;
	}

	/**
	 * tag is not used. It only selects this constructor.
	 */
	LoginConnectTask(LoginActivityStarter owner, byte tag) {
		this(owner);
	}

	public abstract boolean canStart();

	public abstract boolean start();
}
