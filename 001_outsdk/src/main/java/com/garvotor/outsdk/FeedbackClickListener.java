/*
 * Connects the feedback form to the main layout: each submit passes the contact and description
 * unchanged to CServiceMainLayout.sendFeedback for that layout.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.CServiceMainLayout;

public final class FeedbackClickListener implements FeedbackListener
{
    final CServiceMainLayout layout;
    
    public FeedbackClickListener(CServiceMainLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onSubmit(String contact, String description)
    {
        CServiceMainLayout.sendFeedback(layout, contact, description);
    }
}
