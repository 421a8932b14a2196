package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.AutoLoadListView;

/**
 * Forwards a load-button click to the list's load listener. Only the "load_btn_to_load" tag
 * triggers onLoadPrevious; any other tag, or a missing listener, is ignored.
 */
public final class HeaderLoadClickListener implements OnBtnClickListener
{
    final AutoLoadListView listView;

    // 构造函数
    public HeaderLoadClickListener(AutoLoadListView listView)
    {
        this.listView = listView;
    }

    @Override
    public final void onBtnClick(String bundle)
    {
        if ("load_btn_to_load".equals(bundle))
        {
            if (AutoLoadListView.getLoadListener(listView) != null)
            {
                AutoLoadListView.getLoadListener(listView).onLoadPrevious();
                return;
            }
        }
    }
}
