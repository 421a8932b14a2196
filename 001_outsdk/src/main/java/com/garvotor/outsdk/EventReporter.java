package com.garvotor.outsdk;

/**
 * Usage statistics. No statistics service is part of this program, so every event is dropped.
 */
public final class EventReporter {

	private static final EventReporter INSTANCE = new EventReporter();

	private EventReporter() {
	}

	public static EventReporter getInstance() {
		return INSTANCE;
	}

	/** An event code such as "103-". */
	public void report(String code) {
	}

	public void pauseTracking() {
	}

	public void resumeTracking() {
	}

	public void onPayFinished() {
	}

	public void reportRepeatOrder() {
	}

	public void reportRecharge() {
	}

	public void reportPay() {
	}

	public void confirmOrder(String orderId) {
	}

	public void cancelOrder(String orderId) {
	}

	public void notifyChanged() {
	}

	public void updateTemplate(Object template, boolean changed) {
	}

	public void setLoginType(String loginType) {
	}

	public void commit() {
	}

	public void dismiss() {
	}
}
