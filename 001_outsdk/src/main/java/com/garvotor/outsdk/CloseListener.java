package com.garvotor.outsdk;

/** Told when the card input's notice opens or closes. */
public interface CloseListener {
	void onClose();
}
