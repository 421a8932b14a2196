/*
 * Shows a note and a horizontal bar centred on a translucent dark layer that fills a
 * RelativeLayout parent. Callers set the bar's range with setMax, move it with setProgress, and
 * call show and hide; stop also rewinds the bar. setMessage passes through to setNoteText.
 */
package com.garvotor.outsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A horizontal progress bar with a note above it, centred over a dimmed screen.
 */
public class ProgressBarView extends LinearLayout {
    private final TextView noteText;

    private final ProgressBar progressBar;

    public ProgressBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 0x59 is the alpha byte, about 35% opacity over a dark grey.
        setBackgroundColor(0x59282828);
        // RelativeLayout params assume the parent is a RelativeLayout; the view fills it.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Takes taps so the covered screen cannot be used while the bar shows.
        setClickable(true);
        // 40dp converted to pixels; at density 2.0 this gives 80px on each side.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        noteText = new TextView(context);
        noteText.setTextColor(Color.WHITE);
        addView(noteText);
        // The horizontal style draws a determinate fill, so setMax and setProgress have a visible
        // effect.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNoteText(String text) {
        noteText.setText(text);
    }

    public void setMessage(String text) {
        setNoteText(text);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Hides the bar and puts it back to 0. */
    public void stop() {
        // Hides first, so the reset to 0 is not seen.
        hide();
        setProgress(0);
    }
}
