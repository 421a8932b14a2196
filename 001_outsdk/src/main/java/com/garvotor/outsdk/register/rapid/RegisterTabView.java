/*
 * Shows a row of equal-width text tabs above a content area and swaps the content to the page of
 * the selected tab. setTabs builds the tab row from TabItem entries and shows the starting page
 * through selectTab. Each tab view carries its index as its tag and shares one TabClickListener.
 * currentIndex and the tabs and tabViews arrays are shared state that setTabs must fill before any
 * other method uses them.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.TabClickListener;
import com.garvotor.outsdk.TabItem;
import com.garvotor.outsdk.ViewUtils;

public class RegisterTabView extends LinearLayout {
	private LinearLayout tabBar;
	private FrameLayout contentContainer;
	private TextView[] tabViews;
	private Activity activity;
	private LinearLayout.LayoutParams contentParams;
	private TabItem[] tabs;
	private int currentIndex;
	private ResourceLoader resourceHelper;
	
	public RegisterTabView(Context context) {
		super(context);
		this.activity = (Activity) context;
		// One MATCH_PARENT pair of params is reused for every page added to the content container.
		this.contentParams = new LinearLayout.LayoutParams(-1, -1);
		resourceHelper = ResourceLoader.getInstance(activity);
		setOrientation(VERTICAL);
		tabBar = new LinearLayout(activity);
		addView(tabBar, new LinearLayout.LayoutParams(-1, ViewUtils
				.dip2px(activity, 40.0F)));
		contentContainer = new FrameLayout(activity);
		// Height 0 with weight 1 gives the container all the vertical space left under the 40dp
		// tab bar.
		LayoutParams containerParams = new LayoutParams(-1, 0);
		containerParams.weight = 1.0F;
		addView(contentContainer, containerParams);
	}

	private View.OnClickListener tabClickListener = new TabClickListener(this); 

	/**
	 * This is valid only after setTabs; before that, tabs is null.
	 */
	public final TabItem getCurrentTab() {
		return tabs[currentIndex];
	}

	/**
	 * jumpCheck forces a rebuild even for the current index, which setTabs relies on for first
	 * display. The old tab is restyled and cleared before currentIndex moves. If both indexes
	 * match, background[1] is applied last and wins. index is not range-checked here.
	 */
	public final void selectTab(int index, boolean jumpCheck) {
		if ((currentIndex == index) && (!jumpCheck))
			return;
		
		// Clearing first keeps exactly one page in the container after the addView below.
		contentContainer.removeAllViews();
		tabViews[currentIndex].setTextColor(Color.parseColor("#979797"));
		tabViews[index].setTextColor(Color.parseColor("#32a124"));
		resourceHelper.setBackground(tabViews[currentIndex],
				tabs[currentIndex].background[0]);
		resourceHelper.setBackground(tabViews[index],
				tabs[index].background[1]);
		contentContainer.addView(tabs[index].page.getView(),
				contentParams);
		// Example: setTabs(items, 0) on a fresh view finds currentIndex 0 equal to 0 and relies on
		// jumpCheck being true, so tab 0 is cleared and then focused as both the old and the new
		// page.
		tabs[currentIndex].page.clearInput();
		tabs[index].page.focusInput();
		currentIndex = index;
	}

	public void setTabs(TabItem[] tabs, int index){
		if (tabs == null || tabs.length <= 0) {
			return;
		}

		int len = tabs.length;
		this.tabs = new TabItem[len];
		this.tabViews = new TextView[len];
		// The caller's array is copied, so later changes to it do not alter the tabs shown.
		System.arraycopy(tabs, 0, this.tabs, 0, len);
		
		// An out-of-range index falls back to the first tab; with 2 tabs, index 5 becomes 0.
		if (index < 0 || index >= len) {
			index = 0;
		}
		
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, -1);
		// With width 0, each tab gets an equal share; for 3 tabs, each weight is about 0.333.
		tabParams.weight = 1.0F / len;
		tabParams.gravity = Gravity.CENTER_VERTICAL;
		
		for (int i = 0; i < tabs.length; i++) {
			TabItem tab = tabs[i];
			TextView tabView = new TextView(activity);
			tabView.setText(tab.text);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextColor(Color.parseColor("#979797"));
			tabView.setBackgroundColor(Color.WHITE);
			tabView.setTextSize(1, 14.7F);
			tabView.setTag(Integer.valueOf(i));
			tabView.setOnClickListener(tabClickListener);
			resourceHelper.setStateBackground(tabView,
					tab.background[0],
					tab.background[1], null);
			tabBar.addView(tabView, tabParams);
			tabViews[i] = tabView;
		}
		selectTab(index, true);
	}
}
