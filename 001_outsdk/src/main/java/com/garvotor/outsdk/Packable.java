package com.garvotor.outsdk;

/**
 * One piece of a heartbeat frame: its bytes as sent or received.
 */
public class Packable {
	public final byte[] bytes;

	public Packable(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] toBytes() {
		return bytes;
	}
}
