/*
 * When an animation ends, this removes the layout's attachment child from that layout and then
 * clears the layout's stored reference to the child. Repeat and start events do nothing.
 */
package com.garvotor.outsdk;

import android.view.animation.Animation;

import com.garvotor.outsdk.cservice.CServiceMainLayout;

public final class AnimationEndListener implements Animation.AnimationListener
{
    final CServiceMainLayout layout;
    
    public AnimationEndListener(CServiceMainLayout layout)
    {
        this.layout = layout;
    }

    @Override
	public final void onAnimationEnd(Animation animation)
    {
        // The child is fetched before the reference is cleared on the next line, so these two
        // calls must stay in this order.
        layout.removeView(CServiceMainLayout.getAttachmentLayout(layout));
        CServiceMainLayout.clearAttachmentLayout(layout);
    }

    @Override
	public final void onAnimationRepeat(Animation animation) {}

    @Override
	public final void onAnimationStart(Animation animation) {}
}
