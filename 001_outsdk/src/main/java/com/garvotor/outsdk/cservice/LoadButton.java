/*
 * A frame that stacks a grey full-width text label over a small centred spinner, so a caller can
 * swap between a tappable label and a loading state. In plain mode there is no label and the
 * spinner starts visible; otherwise the spinner starts invisible behind the label. Call
 * hideButtons before showProgress, because showProgress only reveals a spinner that is GONE. The
 * static getters let the click listener classes, which receive this view, reach its private
 * listener and children.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvotor.outsdk.ButtonTextClickListener;
import com.garvotor.outsdk.OnBtnClickListener;
import com.garvotor.outsdk.ProgressClickListener;
import com.garvotor.outsdk.ViewUtils;

public class LoadButton extends FrameLayout {
	private OnBtnClickListener btnClickListener;

	private Context context;

	/**
	 * When true, buttonView stays null, and every method that touches it either skips that work or
	 * null-checks it.
	 */
	private boolean plain;

	private ProgressBar progressBar;

	private TextView buttonView;

	public LoadButton (Context context) {
		this(context, false);
	}

	public LoadButton (Context context, boolean plain) {
		super(context);
		this.context = context;
		this.plain = plain;
		setEnabled(false);

		if (!this.plain) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, ViewUtils.dpToPx(this.context, 30));
			layoutParams.gravity = Gravity.CENTER;
			buttonView = new TextView(this.context);
			buttonView.setGravity(Gravity.CENTER);
			buttonView.setTextColor(Color.BLACK);
			buttonView.setLayoutParams(layoutParams);
			buttonView.setBackgroundColor(Color.LTGRAY);
			buttonView.setOnClickListener(new ButtonTextClickListener(this));
			addView(buttonView);
		}

		LayoutParams layoutParams = new LayoutParams(ViewUtils.dpToPx(this.context, 20), ViewUtils.dpToPx(this.context, 20));
		layoutParams.gravity = Gravity.CENTER;
		progressBar = new ProgressBar(this.context);
		progressBar.setLayoutParams(layoutParams);
		// In plain mode the spinner keeps its default VISIBLE state and gets no click listener.
		if (!this.plain) {
			progressBar.setVisibility(INVISIBLE);
			progressBar.setOnClickListener(new ProgressClickListener(this));
		}
		addView(progressBar);
	}

	public final void showTextButton () {
		if (!plain) {
			buttonView.setVisibility(VISIBLE);
			bringChildToFront(buttonView);
			progressBar.setVisibility(INVISIBLE);
		}
	}

	public final void hideButtons () {
		if (buttonView != null) {
			buttonView.setVisibility(GONE);
		}
		progressBar.setVisibility(GONE);
	}

	/**
	 * Returns true only when it changed the spinner from GONE to VISIBLE. From the constructor's
	 * INVISIBLE state, or when already visible, it does nothing and returns false.
	 */
	public final boolean showProgress () {
		boolean r = false;
		if (progressBar.getVisibility() == GONE) {
			progressBar.setVisibility(VISIBLE);
			r = true;
		}
		return r;
	}

	public void setBtnLabel (String s) {
		if (buttonView != null) {
			buttonView.setText(s);
		}
	}

	public void setOnBtnClickListener (OnBtnClickListener l) {
		this.btnClickListener = l;
	}

	public static OnBtnClickListener getBtnClickListener(LoadButton b) {
		return b.btnClickListener;
	}

	public static ProgressBar getProgressBar(LoadButton b) {
		return b.progressBar;
	}

	public static TextView getButtonView(LoadButton b) {
		return b.buttonView;
	}
}
