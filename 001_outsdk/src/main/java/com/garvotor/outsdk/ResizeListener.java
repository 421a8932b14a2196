package com.garvotor.outsdk;

/**
 * Callback for height changes, given as the new and the old height.
 */
public interface ResizeListener
{
	void onResized(int h, int oldh);
}
