package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.AutoLoadListView;

/**
 * Mirror of LoadMoreTask. On an inverted list this calls onLoadPrevious, and on a normal list it
 * calls onLoadNext. Nothing happens when no load listener is set.
 */
public final class LoadEarlierTask implements Runnable
{
    final AutoLoadListView listView;

    // 构造函数
    public LoadEarlierTask(AutoLoadListView listView)
    {
        this.listView = listView;
    }

    public final void run()
    {
        if( AutoLoadListView.getLoadListener(listView) != null)
        {
            if(AutoLoadListView.isInversion(listView))
            {
                AutoLoadListView.getLoadListener(listView).onLoadPrevious();
                return;
            }
            else
            {
                AutoLoadListView.getLoadListener(listView).onLoadNext();
                return;
            }
        }
    }
}
