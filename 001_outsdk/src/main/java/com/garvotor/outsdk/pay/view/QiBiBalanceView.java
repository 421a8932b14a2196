/*
 * Shows either the balance line with its refresh button or a loading text, and swaps between them
 * while a QiBiBalanceQueryTask runs on the thread pool against the URL from PayUrlBuilder. Each
 * query cancels the one before it, hides the balance line and tells the AmountCheckListener to
 * reset. The static accessors expose the view's fields to code outside it, such as the query task,
 * which is handed this view.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AmountCheckListener;
import com.garvotor.outsdk.HttpAgent;
import com.garvotor.outsdk.HttpAgentImpl;
import com.garvotor.outsdk.PayUrlBuilder;
import com.garvotor.outsdk.QiBiBalanceQueryTask;
import com.garvotor.outsdk.QiBiRefreshClickListener;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.StringResolver;

/**
 * The coin balance line of the pay screens: fetches the balance from the pay server (in fen once
 * read) and tells the screen through its AmountCheckListener.
 */
public class QiBiBalanceView extends LinearLayout {
	private final Activity activity;
	private final LinearLayout balanceContainer;
	private final TextView balanceText;
	private final TextView loadingText;
	private AmountCheckListener amountListener;
	private QiBiBalanceQueryTask task;
	/**
	 * This is the last value stored through setBalance; it is 0 until then.
	 */
	private long balance;
	/**
	 * Only hideLoading sets this flag and nothing clears it, so it stays true across later
	 * queries.
	 */
	private boolean loaded;

	public QiBiBalanceView(Activity activity, Intent intent, boolean fixedMode) {
		super(activity);
		this.activity = activity;
		setOrientation(HORIZONTAL);
		balanceContainer = new LinearLayout(activity);
		balanceText = new TextView(activity);
		balanceText.setTextColor(0xFF4B4B47);
		balanceContainer.addView(balanceText);
		Button refresh = new Button(activity);
		refresh.setText("刷新");
		refresh.setOnClickListener(new QiBiRefreshClickListener(this));
		balanceContainer.addView(refresh);
		addView(balanceContainer);
		loadingText = new TextView(activity);
		loadingText.setText(StringResolver.getString(StringIds.loading_tip));
		loadingText.setVisibility(View.GONE);
		addView(loadingText);
	}

	public void setOnQueryListener(AmountCheckListener listener) {
		this.amountListener = listener;
	}

	public long getBalance() {
		return balance;
	}

	/** Shows the line and fetches the balance again. */
	public void showBalance() {
		setVisibility(View.VISIBLE);
		queryBalance(true);
	}

	public void hideBalance() {
		setVisibility(View.GONE);
		if (task != null) {
			// Cancelling with interrupt stops a pending query when the line is hidden; balance and
			// loaded keep their values.
			task.cancel(true);
		}
	}

	/** Whether a query has finished since the view was made. */
	public boolean isBalanceLoaded() {
		return loaded;
	}

	/** A quiet query shows no toast on success. */
	public void queryBalance(boolean quiet) {
		// An AsyncTask cancelled before it ends delivers to onCancelled instead of onPostExecute,
		// so an older, slower answer cannot overwrite a newer one.
		if (task != null) {
			task.cancel(true);
		}
		balanceContainer.setVisibility(View.GONE);
		loadingText.setVisibility(View.VISIBLE);
		if (amountListener != null) {
			amountListener.onReset();
		}
		task = new QiBiBalanceQueryTask(this, quiet);
		// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it on
		// the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, PayUrlBuilder.buildBalanceUrl(activity));
	}

	public static HttpAgent getQueryService(QiBiBalanceView view) {
		return HttpAgentImpl.getInstance(view.activity);
	}

	public static void onQueryCancelled(QiBiBalanceView view) {
		// Undoes the swap made in queryBalance without marking the balance as loaded.
		view.loadingText.setVisibility(View.GONE);
		view.balanceContainer.setVisibility(View.VISIBLE);
	}

	public static void setBalance(QiBiBalanceView view, long balance) {
		view.balance = balance;
	}

	public static long getBalance(QiBiBalanceView view) {
		return view.balance;
	}

	public static TextView getBalanceText(QiBiBalanceView view) {
		return view.balanceText;
	}

	public static Context getContext(QiBiBalanceView view) {
		return view.activity;
	}

	public static void hideLoading(QiBiBalanceView view) {
		// Unlike onQueryCancelled, this does not show balanceContainer again.
		view.loaded = true;
		view.loadingText.setVisibility(View.GONE);
	}

	public static View getBalanceContainer(QiBiBalanceView view) {
		return view.balanceContainer;
	}

	public static AmountCheckListener getAmountListener(QiBiBalanceView view) {
		return view.amountListener;
	}
}
