package com.garvotor.outsdk;

import com.garvotor.outsdk.cservice.AutoLoadListView;

/**
 * Mirror of LoadEarlierTask. On an inverted list this calls onLoadNext, and on a normal list it
 * calls onLoadPrevious. Nothing happens when no load listener is set.
 */
public final class LoadMoreTask implements Runnable
{
    final AutoLoadListView listView;

    // 构造函数
    public LoadMoreTask(AutoLoadListView listView)
    {
        this.listView = listView;
    }

    public final void run()
    {
        if (AutoLoadListView.getLoadListener(listView) != null)
        {
            if (AutoLoadListView.isInversion(listView))
            {
                AutoLoadListView.getLoadListener(listView).onLoadNext();
                return;
            }
            else
            {
                AutoLoadListView.getLoadListener(listView).onLoadPrevious();
                return;
            }
        }
    }
}
