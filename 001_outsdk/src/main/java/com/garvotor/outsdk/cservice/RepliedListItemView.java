/*
 * Builds a chat-style row for one feedback message: a centered time line above a bubble that holds
 * the text and, when the message has one, an image attachment. bind puts the bubble on the right
 * for sender 1 and on the left for any other sender. It caches the side in currentSide, so a
 * reused row is restyled only when the side changes. The attachment view is created the first time
 * one is needed and then kept. Before each reuse it is reset and detached from its parent.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AttachmentImageView;
import com.garvotor.outsdk.FeedbackItem;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;

/**
 * 
 * 回复问题的某一项视图
 *
 */
public class RepliedListItemView extends LinearLayout {

	private Context context;

	private TextView timeView;

	private TextView contentView;

	private FeedbackItem message;

	private AttachmentImageView attachmentView;

	private LinearLayout bubbleLayout;

	private FrameLayout bubbleFrame;

	/**
	 * Starts at -1 so the first bind styles the bubble for any sender value other than -1.
	 */
	private int currentSide = -1;

	private final ResourceLoader drawableManager;

	public RepliedListItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		drawableManager = ResourceLoader.getInstance(this.context);
		timeView = new TextView(this.context);
		timeView.setSingleLine();
		timeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		timeView.setTextColor(0xFFCCCCCC);
		addView(timeView, generateDefaultLayoutParams());

		bubbleFrame = new FrameLayout(this.context);
		addView(bubbleFrame, generateDefaultLayoutParams());
		bubbleLayout = new LinearLayout(this.context);
		bubbleFrame.addView(bubbleLayout, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		contentView = new TextView(this.context);
		contentView.setLineSpacing(20, 1);
		contentView.setTextColor(0xFF000000);
		bubbleLayout.setOrientation(LinearLayout.VERTICAL);
		bubbleLayout.addView(contentView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public final RepliedListItemView bind(FeedbackItem message) {
		this.message = message;
		timeView.setText(message.time);
		contentView.setText(message.content);

		// check sending side
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubbleLayout
				.getLayoutParams();
		if (currentSide != message.sender) {
			// Example: a row bound to sender 1 gets frame padding of 70 left and 20 right, and a
			// later bind with sender 0 swaps these to 20 and 70. The wider gap always sits on the
			// side away from the bubble.
			if (message.sender == 1) {
				// sent by me
				bubbleFrame.setPadding(ViewUtils.dp(context, 70), 0,
						ViewUtils.dp(context, 20), 0);
				drawableManager.setBackground(bubbleLayout,
						"bg_pao_my.9.png");
				lp.gravity = Gravity.RIGHT;
				bubbleLayout.setPadding(ViewUtils.dp(context, 10),
						ViewUtils.dp(context, 10),
						ViewUtils.dp(context, 13),
						ViewUtils.dp(context, 1));
			} else {
				// sent by other party
				bubbleFrame.setPadding(ViewUtils.dp(context, 20), 0,
						ViewUtils.dp(context, 70), 0);
				drawableManager.setBackground(bubbleLayout,
						"bg_pao_you.9.png");
				lp.gravity = Gravity.LEFT;
				bubbleLayout.setPadding(ViewUtils.dp(context, 17),
						ViewUtils.dp(context, 10),
						ViewUtils.dp(context, 10),
						ViewUtils.dp(context, 1));
			}
			currentSide = message.sender;
		}

		// handle image attachment
		if (message.hasAttachment) {
			// The first message with an attachment creates the view. Later ones reuse it, removing
			// it from its current parent first, because Android's addView throws if the child
			// already has a parent.
			if (attachmentView == null) {
				attachmentView = new AttachmentImageView(this, context);
				drawableManager.setBackground((View) attachmentView,
						"qihoo_listitem_bg_v.9.png");
				attachmentView.setPadding(3, 2, 3, 4);
				attachmentView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			} else {
				attachmentView.reset();
				ViewParent vp = attachmentView.getParent();
				if (vp != null && vp instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) vp;
					vg.removeView(attachmentView);
				}
			}
			// Added after contentView in the vertical bubble, so the image sits below the text at
			// a 60 by 60 size.
			bubbleLayout.addView(attachmentView, new LayoutParams(
					ViewUtils.dp(context, 60), ViewUtils.dp(context, 60)));

			// The load from attachmentUrl starts only when the view does not report itself as
			// loaded.
			if (attachmentView != null
					&& message.hasAttachment == true
					&& AttachmentImageView.isLoaded(attachmentView) == false)
				attachmentView.load(message.attachmentUrl);
		} else if (attachmentView != null) {
			// For a message with no attachment, the kept view is removed and reset so a recycled
			// row shows no leftover image; it stays in the field for later reuse.
			bubbleLayout.removeView(attachmentView);
			attachmentView.reset();
		}
		return this;
	}
}
