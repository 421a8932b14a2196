/*
 * Shows a list of suggested names as an overlay just below a given text field, which PostTopicView
 * passes in as its user-name input. The view fills its parent, is transparent and starts hidden. A
 * tap on its empty area goes to SuggestHideListener, and a tap on a row goes to
 * SuggestItemClickListener. showSuggestions replaces the list contents, notifies the adapter,
 * moves the card under the field and makes the overlay visible; hide makes it gone again.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.outsdk.NameListAdapter;
import com.garvotor.outsdk.SuggestHideListener;
import com.garvotor.outsdk.SuggestItemClickListener;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;

import java.util.ArrayList;
import java.util.List;

public class SuggestView extends LinearLayout {
    private Activity activity;
    private NameListAdapter adapter;
    private LinearLayout listContainer;
    private TextView inputView;
    /**
     * The list handed to the adapter at construction; showSuggestions refills this same list
     * rather than replacing it.
     */
    private List suggestions;
    private ResourceLoader resourceLoader;
    private Intent intent;

    public SuggestView(Activity paramActivity, Intent paramIntent,
                       TextView paramTextView) {
        this(paramActivity);
        this.activity = paramActivity;
        this.intent = paramIntent;
        this.inputView = paramTextView;
        this.resourceLoader = ResourceLoader.getInstance(paramActivity);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(View.GONE);
        setPadding(ViewUtils.dip2px(this.activity, 20.0F), 0,
                ViewUtils.dip2px(this.activity, 20.0F), 0);
        // The view fills its parent, so a tap anywhere outside the card reaches this listener.
        setOnClickListener(new SuggestHideListener(this));

        // Card that holds the tip header, a 1px divider and the list. showSuggestions sets its top
        // margin to place it under the input field.
        this.listContainer = new LinearLayout(this.activity);
        this.listContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.listContainer.setOrientation(LinearLayout.VERTICAL);
        this.listContainer.setBackgroundDrawable(this.resourceLoader
                .getDrawable("suggest_name_list_bg.9.png"));
        addView(this.listContainer);
        TextView localTextView = new TextView(this.activity);
        localTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(
                this.activity, 25.0F)));
        localTextView.setText(StringResolver
                .get(StringIds.suggest_name_tips));
        localTextView.setPadding(ViewUtils.dip2px(this.mContext, 15.0F), 0, 0, 0);
        localTextView.setBackgroundColor(-24);
        localTextView.setTextColor(-1810350);
        localTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.listContainer.addView(localTextView);

        View localView = new View(this.activity);
        localView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        localView.setBackgroundColor(-4737097);
        this.listContainer.addView(localView);
        this.suggestions = new ArrayList();
        this.adapter = new NameListAdapter(this.activity,
                this.suggestions);

        ListView localListView = new ListView(this.activity);
        localListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        localListView.setAdapter(this.adapter);
        localListView.setDivider(new ColorDrawable(-4737097));
        localListView.setDividerHeight(1);
        // Header and footer dividers are turned off, so lines are drawn only between rows.
        localListView.setHeaderDividersEnabled(false);
        localListView.setFooterDividersEnabled(false);
        localListView.setOnItemClickListener(new SuggestItemClickListener(
                this));

        this.listContainer.addView(localListView);
    }

    private SuggestView(Context paramContext) {
        super(paramContext);
    }

    /**
     * Accessors for listener classes that receive this view as a parameter.
     */
    public static NameListAdapter getAdapter(SuggestView view) {
        return view.adapter;
    }

    public static TextView getInputView(SuggestView view) {
        return view.inputView;
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    public final void showSuggestions(List paramList) {
        // Clears and refills the list given to the adapter at construction, then notifies the
        // adapter so the rows redraw. An empty argument shows the card with only its header.
        this.suggestions.clear();
        this.suggestions.addAll(paramList);
        this.adapter.notifyDataSetChanged();
        // The list is placed 15dp below the second coordinate returned by
        // ViewUtils.getLocationOnScreen for the input. For example, 300px at density 2 gives 300 + 30
        // = 330px.
        int i = ViewUtils.getLocationOnScreen(this.inputView)[1]
                + ViewUtils.dip2px(this.activity, 15.0F);
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.listContainer
                .getLayoutParams();
        localLayoutParams.topMargin = i;
        this.listContainer.setLayoutParams(localLayoutParams);
        setVisibility(View.VISIBLE);
    }
}
