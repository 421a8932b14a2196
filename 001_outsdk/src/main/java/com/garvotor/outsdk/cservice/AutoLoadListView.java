/*
 * A ListView that loads more rows when the user drags past the bottom and loads earlier rows when
 * the user drags down from the top. onTouchEvent records where the finger went down and how far it
 * has dragged. While the list scrolls, onScrollStateChanged uses that drag to show the footer
 * button or the header progress and to arm a task. When scrolling goes idle, it posts the armed
 * task after one second and clears both tasks. The owner reports results through setLoadFinished
 * and setAnyEarlierMore, and every scroll callback is forwarded to the listener stored by
 * setOnScrollListener.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvotor.outsdk.HeaderLoadClickListener;
import com.garvotor.outsdk.LoadEarlierTask;
import com.garvotor.outsdk.LoadListener;
import com.garvotor.outsdk.LoadMoreTask;
import com.garvotor.outsdk.ViewUtils;

public final class AutoLoadListView extends ListView implements AbsListView.OnScrollListener
{
    private Context            context;
    private LoadButton         footerButton;
    private LoadButton         headerButton;
    private LoadListener       loadListener;
    private OnScrollListener   scrollListener;
    /**
     * Armed while scrolling, posted on the next idle state, then cleared; null means there is
     * nothing to load at that idle.
     */
    private Runnable           loadEarlierTask;
    private Runnable           loadMoreTask;
    /**
     * 是否还有更多的【早之前发起】列表
     */
    private boolean            anyEarlierMore  = true;
    /**
     * 是否是使用上拉加载更早发起（为true）还是下拉加载更多发起模式（为false）
     */
    private boolean            isInversion     = true;
    /**
     * 上一次的状态
     */
    private int                lastScrollState = SCROLL_STATE_IDLE;
    /**
     * 本次手指触屏的位置，用于记录，便于计算手指划动距离
     */
    private float              touchDownY      = 0;
    /**
     * 本次手指划动的距离
     */
    private float              scrollDeltaY    = 0;
    /**
     * 手指按下时列表是否位于顶部
     */
    private boolean            startedAtTop    = false;

    public AutoLoadListView(Context context)
    {
        super(context);
        this.context = context;
        // 创建上方按钮，并添加到本列表
        this.headerButton = new LoadButton(this.context, true);
        this.headerButton.setOnBtnClickListener(new HeaderLoadClickListener(this));
        this.headerButton.setPadding(0, ViewUtils.dpToPx(this.context, 10), 0, 0);
        this.addHeaderView(this.headerButton);
        this.headerButton.hideButtons();
        // 创建底部按钮，滚动到底部时才添加到本列表
        this.footerButton = new LoadButton(this.context, true);
        this.footerButton.setPadding(0, 0, 0, ViewUtils.dpToPx(this.context, 10));
        this.addFooterView(new View(context));
        // 监听滚动的回调设置
        super.setOnScrollListener(this);
    }

    /**
     * Static accessors let the helper tasks and listeners read this list's private state.
     */
    public static LoadListener getLoadListener(AutoLoadListView view)
    {
        return view.loadListener;
    }

    private void removeLoadFooter()
    {
        this.removeFooterView(this.footerButton);
    }

    public static boolean isInversion(AutoLoadListView view)
    {
        return view.isInversion;
    }

    /**
     * roll true asks about earlier rows and false asks about more rows. When not inverted, a
     * request for earlier rows is always true. Otherwise the list needs an adapter with more
     * entries than are visible: positions 0 to 9 visible with a count of 10 gives 10 < 10, so
     * false. After that check, if isInversion and roll differ the answer is true; if they match,
     * anyEarlierMore decides.
     */
    private boolean canLoadMore(boolean roll)
    {
        boolean result = false;
        if (isInversion || !roll)
        {
            Adapter adapter = this.getAdapter();
            if (adapter == null)
            {
                result = false;
            }
            else
            {
                result = ((getLastVisiblePosition() - getFirstVisiblePosition() + 1) < adapter.getCount())
                        &&
                        (isInversion ^ roll ? true : anyEarlierMore);
            }
        }
        else
        {
            result = true;
        }
        return result;
    }

    public final void setLoadFinished(boolean end)
    {
        // 当前向上加载模式，但加载结束
        // 或当前向下加载模式，但查件结束
        if (this.isInversion ^ end)
        {
            this.removeLoadFooter();
        }
        else
        {
            this.headerButton.hideButtons();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        lastScrollState = scrollState;
        if (lastScrollState == SCROLL_STATE_IDLE)
        {
            // 滚动结束
            // 加载更多
            if (getLastVisiblePosition() >= getCount() - 1 && loadMoreTask != null)
            {
                this.postDelayed(loadMoreTask, 1000);
            }
            else
            {
                // 无法加载更多时去掉footer
                removeLoadFooter();
            }
            // 加载更早的记录
            if (getFirstVisiblePosition() <= 0 && loadEarlierTask != null && startedAtTop)
            {
                this.postDelayed(loadEarlierTask, 1000);
            }
            else
            {
                // 不能加载更早的记录时隐藏
                headerButton.hideButtons();
            }
            // Clearing both tasks means each armed task is posted at most once, and a later idle
            // state with no new drag posts nothing.
            loadMoreTask = null;
            loadEarlierTask = null;
            // 滚动中
        }
        else
        {
            // 即将更多加载
            if (getLastVisiblePosition() == getCount() - 1 && canLoadMore(false))
            {
                // A negative accumulated drag means the finger moved up from where it went down,
                // that is, toward the bottom of the list.
                if (scrollDeltaY < 0)
                {
                    boolean trigger = false;
                    // A count of 1 means only the blank placeholder is attached, so the button is
                    // added and the task armed only once per pending load; further state changes
                    // while the button shows do nothing.
                    if (getFooterViewsCount() == 1)
                    {
                        // 成功锁定状态
                        trigger = true;
                        addFooterView(footerButton);
                    }
                    if (trigger)
                    {
                        loadMoreTask = new LoadMoreTask(this);
                    }
                }
            }
            // 加载更早之前的记录
            if (getFirstVisiblePosition() <= 0 && canLoadMore(true) && scrollDeltaY > 0 && startedAtTop)
            {
                // The task is armed only when showProgress returns true.
                if (this.headerButton.showProgress())
                {
                    loadEarlierTask = new LoadEarlierTask(this);
                }
            }
        }
        // 传递参数至可能的回调方法
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                // 一屏列表可显示内的触摸事件，都认为在顶部
                startedAtTop = getFirstVisiblePosition() <= 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting on release or cancel makes each new gesture start its drag from zero.
                scrollDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // This adds the offset from the touch-down point on every move event, not the step
                // since the last event, so only its sign is dependable: a touch-down at y=100
                // followed by moves at 90 and 80 gives -10 and then -30.
                scrollDeltaY += ev.getY() - touchDownY;
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public final void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
    }

    public final void setAnyEarlierMore(boolean anyMore)
    {
        anyEarlierMore = anyMore;
        // Besides storing the flag, this switches the header back to its text button.
        headerButton.showTextButton();
    }

    public final void setIsInversion(boolean inversion)
    {
        isInversion = inversion;
    }

    public final void setOnLoadListener(LoadListener listener)
    {
        this.loadListener = listener;
    }

    @Override
    public final void setOnScrollListener(OnScrollListener l)
    {
        // Only stored; the list remains its own scroll listener and forwards each callback here.
        this.scrollListener = l;
    }

}
