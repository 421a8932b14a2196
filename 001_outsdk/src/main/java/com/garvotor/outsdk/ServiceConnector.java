package com.garvotor.outsdk;

/**
 * A way for the login screen to reach the accounts: isAvailable gates connect, and connect
 * returns true once the screen has been handed on.
 */
abstract class ServiceConnector {
	final LoginActivityController controller;

	ServiceConnector(LoginActivityController controller) {
		this.controller = controller;
	}

	abstract boolean isAvailable();

	abstract boolean connect();
}
