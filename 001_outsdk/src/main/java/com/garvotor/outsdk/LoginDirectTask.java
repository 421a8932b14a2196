package com.garvotor.outsdk;

final class LoginDirectTask extends LoginConnectTask {
	final LoginActivityStarter owner;

	private LoginDirectTask(LoginActivityStarter owner) {
		super(owner, (byte) 0);
		this.owner = owner;
	}

	LoginDirectTask(LoginActivityStarter owner, byte tag) {
		this(owner);
	}

	@Override
	public boolean canStart() {
		// Always true, so as the last task it guarantees the login screen opens.
		return true;
	}

	@Override
	public boolean start() {
		LoginActivityStarter.startLoginMainLayout(owner);
		return true;
	}
}
