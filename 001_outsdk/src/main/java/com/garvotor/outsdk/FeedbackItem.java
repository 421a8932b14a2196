package com.garvotor.outsdk;

/** One question of "my questions", or one post in a question's thread. */
public final class FeedbackItem {
	public int id;
	public String time;
	public String content;
	/** Thread state: 2 new reply, 3 replied, else sent. */
	public int status;
	/** Post author: 1 the user, else customer service. */
	public int sender;
	public String attachmentUrl;
	public boolean hasAttachment;
}
