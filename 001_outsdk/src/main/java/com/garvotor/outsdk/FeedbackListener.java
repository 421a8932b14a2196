/*
 * A single-method callback that takes the contact text and the description text of a feedback
 * submission.
 */
package com.garvotor.outsdk;

public interface FeedbackListener
{
	void onSubmit(String contact, String description);
}
