package com.garvotor.outsdk;

import java.util.List;

/** Told when a page of questions or posts has been loaded (null: none). */
public interface ThreadsCallback {
	void onLoaded(List items);
}
