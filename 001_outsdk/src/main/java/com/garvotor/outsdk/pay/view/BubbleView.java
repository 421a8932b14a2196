package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.ViewUtils;

/**
 * The validation tip of the pay screens. The screen's owner adds it above the content; show places
 * it under (pointType 0) or over (pointType 1) the anchor view.
 */
public class BubbleView extends TextView {

	public BubbleView(Context context) {
		super(context);
		setBackgroundColor(0xFFFFF2B3);
		setTextColor(0xFF333333);
		int padding = ViewUtils.dipToPx(context, 6f);
		setPadding(padding, padding, padding, padding);
		setVisibility(View.GONE);
	}

	public void show(View anchor, String text, int pointType) {
		setText(text);
		setVisibility(View.VISIBLE);
		int[] anchorAt = ViewUtils.getLocationOnScreen(anchor);
		int[] parentAt = ViewUtils.getLocationOnScreen((View) getParent());
		setX(anchorAt[0] - parentAt[0]);
		float below = anchorAt[1] - parentAt[1] + anchor.getHeight();
		setY(pointType == 1 ? below - anchor.getHeight() - getHeight() : below);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
