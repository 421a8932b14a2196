/*
 * List adapter that shows a list of strings, one single-line row per item, building each row in
 * code instead of inflating a layout. Rows are recycled through a ViewHolder kept as the row's
 * tag, so getView builds views only when the list passes no old row. Out-of-range positions are
 * tolerated: getItemString returns null and getItemId returns -1.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class NameListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Raw list whose items are cast to String when read, so each element must be a String or a
     * ClassCastException follows.
     */
    private List items;

    public NameListAdapter(Context ctx, List list) {
        context = ctx;
        items = list;
    }

    public final String getItemString(int position) {
        int count = getCount();
        if (count > 0 && position >= 0 && position < count) {
            return (String) items.get(position);
        }
        return null;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are shown.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getItemString(position);
    }

    @Override
    public final long getItemId(int position) {
        if (position >= 0 && position < getCount()) {
            return position;
        }
        return -1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);

            TextView label = new TextView(context);
            // The fixed id lets findViewById below fetch the label back from the new layout.
            label.setId(10000);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 43));
            label.setLayoutParams(params);
            label.setSingleLine(true);
            label.setTextColor(0xff333333);
            label.setPadding(ViewUtils.dpToPx(context, 15), 0, ViewUtils.dpToPx(context, 15), 0);
            // Long names are cut in the middle with an ellipsis instead of wrapping onto a second
            // line.
            label.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            label.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(label);

            holder.label = (TextView) layout.findViewById(10000);
            layout.setTag(holder);
            view = layout;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.label.setText(getItemString(position));
        return view;
    }
}
