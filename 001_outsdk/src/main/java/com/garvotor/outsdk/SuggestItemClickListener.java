/*
 * Copies the tapped suggestion's text into the SuggestView's input field and then hides the
 * suggestion list.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.bbs.view.SuggestView;

public final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final SuggestView view;

    public SuggestItemClickListener(SuggestView view2) {
        this.view = view2;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view2, int position, long id) {
        // The adapter maps the clicked position to its string; the row view and the id are not
        // used.
        String result = SuggestView.getAdapter(this.view).getItemString(position);
        SuggestView.getInputView(this.view).setText(result);
        this.view.setVisibility(View.GONE);
    }
}
