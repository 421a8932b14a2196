/*
 * A RelativeLayout that passes each size change to one optional listener, giving it only the new
 * and old heights.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.ResizeListener;

public class ResizeRelativeLayout extends RelativeLayout
{
    private ResizeListener	resizeListener;
    
    public ResizeRelativeLayout(Context context)
    {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null)
        {
            // Widths are dropped; the listener receives the new height first and then the previous
            // one, which Android reports as 0 the first time the view is laid out.
            resizeListener.onResized(h, oldh);
        }
    }
    
    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnResizeListener(ResizeListener listener)
    {
        resizeListener = listener;
    }
}
