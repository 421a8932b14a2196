/*
 * A plain holder for one FAQ row: its container, question and answer views, its index and an
 * expanded flag.
 */
package com.garvotor.outsdk;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class FaqItemTag
{
    public LinearLayout container;
    public boolean expanded;
    public TextView questionView;
    public int index;
    public TextView answerView;
}
