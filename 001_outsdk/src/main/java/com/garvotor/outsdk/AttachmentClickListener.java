/*
 * Any click on the view this is attached to fades the owning layout's attachment component out;
 * the clicked view itself is ignored.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.cservice.CServiceMainLayout;

public final class AttachmentClickListener implements View.OnClickListener
{
    final CServiceMainLayout layout;
    
    public AttachmentClickListener(CServiceMainLayout layout)
    {
        this.layout = layout;
    }

    @Override
	public final void onClick(View view)
    {
    	// 隐藏附件组件
        CServiceMainLayout.fadeOut(layout);
    }
}
