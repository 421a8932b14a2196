/*
 * Holds a topic's title, body and image path in final fields set once by the constructor.
 */
package com.garvotor.outsdk;

/** A topic draft. */
public final class PostData {
	public final String title;
	public final String content;
	public final String imagePath;

	public PostData(String title, String content, String imagePath) {
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
	}
}
