package com.garvotor.outsdk;

/**
 * Callback for scroll changes, given as x and y offsets.
 */
public interface ResizeListener
{
	void onScrolled(int x, int y);
}
