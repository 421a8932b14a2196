package com.garvotor.outsdk;

/**
 * Without the account service: the login input shows with the local history only.
 */
final class FallbackServiceConnector extends ServiceConnector {

	FallbackServiceConnector(LoginActivityController controller) {
		super(controller);
	}

	@Override
	boolean isAvailable() {
		return true;
	}

	@Override
	boolean connect() {
		controller.transitionTo(2, 2);
		return true;
	}
}
