/*
 * Builds one row of a user-name drop-down: a check mark on the left, the name in the middle and a
 * delete icon on the right. bind fills the row for one name and records the delete listener. It
 * shows the check and green text only when the name matches the selected one. A tap on the delete
 * icon goes to a DropDownDeleteListener built with this row, and the static accessors expose the
 * row's name and listener. The row height is computed once and then shared by every row and by
 * getItemHeight.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DropDownDeleteListener;
import com.garvotor.outsdk.DeleteUserNameListener;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;

public class DropDownItemView extends RelativeLayout {
	private DeleteUserNameListener deleteListener;

	/**
	 * This value is shared by all rows, and -1 means it has not been computed yet.
	 * ensureItemHeight fills it from the first context that asks, and every later context reuses
	 * that value.
	 */
	private static int itemHeight = -1;
	private TextView nameView;
	private ImageView checkIcon;
	private ImageView deleteIcon;
	
	private String userName;
	private ResourceLoader drawableLoader;

	public DropDownItemView(Context context) {
		super(context);
		ensureItemHeight(context);
		drawableLoader = ResourceLoader.getInstance(context);
		// AbsListView.LayoutParams are used because the row is placed in a list. Its width fills
		// the list and its height is the shared item height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, itemHeight);
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);

		int marginLeft = ViewUtils.dip2px(context, 8);
		// Check mark icon
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(context, 14), ViewUtils.dip2px(context, 12));
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		checkParams
				.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		checkParams.leftMargin = marginLeft;

		checkIcon = new ImageView(context);
		checkIcon.setId(ViewIds.CHECK_VIEW_ID.ordinal());
		checkIcon.setLayoutParams(checkParams);
		checkIcon.setScaleType(ScaleType.FIT_XY);
		checkIcon.setImageDrawable(drawableLoader.getDrawable("select_o.png"));
		// INVISIBLE rather than GONE keeps the check's space, so the name stays in the same place
		// whether or not the row is selected.
		checkIcon.setVisibility(View.INVISIBLE);
		addView(checkIcon);

		// Delete icon
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(context, 16), ViewUtils.dip2px(context, 18));
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		deleteParams
				.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		deleteParams.rightMargin = marginLeft;

		deleteIcon = new ImageView(context);
		deleteIcon.setId(ViewIds.DEL_VIEW_ID.ordinal());
		deleteIcon.setScaleType(ScaleType.FIT_XY);
		deleteIcon.setLayoutParams(deleteParams);
		deleteIcon.setImageDrawable(this.drawableLoader.getDrawable("del.png"));
		deleteIcon.setOnClickListener(new DropDownDeleteListener(this));
		addView(deleteIcon);

		// name
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		// The name fills the space between the check and delete icons. These rules depend on the
		// ids given to the two icons above.
		nameParams.addRule(RIGHT_OF, ViewIds.CHECK_VIEW_ID.ordinal());
		nameParams.addRule(LEFT_OF, ViewIds.DEL_VIEW_ID.ordinal());
		nameView = new TextView(context);
		nameView.setLayoutParams(nameParams);
		nameView.setPadding(marginLeft, 0, marginLeft, 0);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		nameView.setTextColor(0xff51b713);
		nameView.setClickable(false);
		addView(nameView);
	}

	public final void bind(String userName, String selectedName,
			DeleteUserNameListener listener) {
		setDeleteListener(listener);
		this.userName = userName;
		// userName must be non-null; a null selectedName simply counts as no match. For example,
		// bind("a", "a", l) shows green text with the check, and bind("b", "a", l) shows black
		// text with the check hidden.
		if (userName.equals(selectedName)) {
			nameView.setTextColor(0xff51b713);
			nameView.setText(userName);
			checkIcon.setVisibility(View.VISIBLE);
		} else {
			nameView.setText(userName);
			nameView.setTextColor(0xff000000);
			checkIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null listener is ignored, so the row keeps whatever listener it was last given.
	 */
	public void setDeleteListener(DeleteUserNameListener listener) {
		if (listener != null) {
			deleteListener = listener;
		}
	}

	/**
	 * This can be called before any row exists, because it computes the height on demand.
	 */
	public static int getItemHeight(Context context) {
		ensureItemHeight(context);
		return itemHeight;
	}

	private static void ensureItemHeight(Context context) {
		if (itemHeight < 0) {
			itemHeight = ViewUtils.dip2px(context, 40);
		}
	}

	public static DeleteUserNameListener getDeleteListener(DropDownItemView obj) {
		return obj.deleteListener;
	}

	public static String getUserName(DropDownItemView obj) {
		return obj.userName;
	}

}
