/*
 * Builds a vertical list row for one feedback item: a horizontal header with a title and a status
 * label, above a content text capped at two lines that ends in an ellipsis when cut. The
 * constructor creates and styles the child views once. bind then fills them from a FeedbackItem
 * and returns the same view, so an adapter can reuse one instance for many items by calling bind
 * again.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.FeedbackItem;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ViewUtils;

/**
 * 问题列表的每一项视图
 *
 */
public class QuestionListItemView extends LinearLayout {

	private Context context;

	private TextView titleView;

	private TextView statusView;

	private TextView contentView;

	private final ResourceLoader drawableManager;

	public QuestionListItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		drawableManager = ResourceLoader.getInstance(this.context);
		drawableManager.setBackground(this, "qihoo_listitem_bg_v.9.png");
		titleView = new TextView(this.context);
		titleView.setSingleLine();
		titleView.setTextColor(0xFFCCCCCC);
		titleView.setPadding(0, 0, 0, ViewUtils.dp(this.context, 10));
		statusView = new TextView(this.context);
		statusView.setSingleLine();
		statusView.setTextSize(12);
		contentView = new TextView(this.context);
		contentView.setMaxLines(2);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		contentView.setLineSpacing(20, 1);
		contentView.setTextColor(0xFF000000);
		contentView
				.setPadding(0, ViewUtils.dp(this.context, 5.0f), 0, 0);

		drawableManager.setCompoundDrawables(contentView, "", "",
				"jian.png", "");

		LinearLayout titleLayout = new LinearLayout(this.context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(titleLayout, generateDefaultLayoutParams());
		addView(contentView, generateDefaultLayoutParams());
		// Weight 1 lets the title take all the header width left over, so the wrap-content status
		// label is pushed to the right end.
		LayoutParams lp = newLayoutParams();
		lp.weight = 1;
		titleLayout.addView(titleView, lp);
		titleLayout.addView(statusView, newLayoutParams());
		drawableManager.setStateBackground(this,
				"list_bg_normal.9.png", "list_bg_H.9.png",
				"list_bg_normal.9.png");

		setPadding(ViewUtils.dp(this.context, 10),
				ViewUtils.dp(this.context, 10),
				ViewUtils.dp(this.context, 10),
				ViewUtils.dp(this.context, 10));
	}

	private static LayoutParams newLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Status 2 gets a background image and white text; status 3 shows the had-reply string, and
	 * any other value shows the had-send string. The else branch clears the background because a
	 * reused row may still carry it from an earlier status-2 item.
	 */
	public final QuestionListItemView bind(FeedbackItem message) {
		// The fixed prefix is followed by message.time exactly as stored, with no formatting here.
		titleView.setText("最后更新：" + message.time);
		if (message.status == 2) {
			drawableManager.setBackground(statusView, "t_new.9.png");
			statusView.setText(StringResolver
					.resolve(StringIds.cservice_new_replied));
			statusView.setTextColor(0xFFFFFFFF);
		} else {
			statusView.setBackgroundDrawable(null);
			statusView.setTextColor(0xFFCCCCCC);
			if (message.status == 3) {
				statusView.setText(StringResolver
						.resolve(StringIds.cservice_had_reply));
			} else {
				statusView.setText(StringResolver
						.resolve(StringIds.cservice_had_send));
			}
		}
		// Padding is set after the background in both branches, so it is the last value applied
		// whatever the background call did.
		statusView.setPadding(ViewUtils.dp(context, 4), 0,
				ViewUtils.dp(context, 4), 0);

		contentView.setText(message.content);
		return this;
	}

}
