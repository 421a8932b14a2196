/*
 * Defers the action: onAction only posts empty message 4098 to the main layout's Handler, and the
 * Handler runs the real work later on its own thread.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.CServiceMainLayout;

public final class MainBackListener implements SimpleCallback
{
    final CServiceMainLayout layout;
    
    public MainBackListener(CServiceMainLayout layout)
    {
        this.layout = layout;
    }

    // 向Handler发送消息4098
    @Override
    public final void onAction()
    {
        CServiceMainLayout.getHandler(layout).sendEmptyMessage(4098);
    }
}
