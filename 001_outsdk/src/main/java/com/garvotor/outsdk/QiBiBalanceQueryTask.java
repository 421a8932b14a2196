/*
 * Fetches a balance in the background through the view's query service and shows it on the UI
 * thread. A reply succeeds only when the outer error_code is 0 or 5 and the nested content
 * error_code is 0. The balance is then stored scaled by 100 and shown with a coin suffix. After
 * any reply, the loading indicator is hidden, the balance container is shown, and the amount
 * listener, if set, gets the stored balance with quiet as its sub-node flag.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.pay.view.QiBiBalanceView;

import org.json.JSONException;
import org.json.JSONObject;

public final class QiBiBalanceQueryTask extends
        AsyncTask<String, Void, String> {
    /**
     * quiet suppresses only the success toast; the failure toast shows either way.
     */
    final boolean quiet;
    final QiBiBalanceView view;

    public QiBiBalanceQueryTask(QiBiBalanceView view, boolean quiet) {
        this.view = view;
        this.quiet = quiet;
    }

    @Override
    protected final String doInBackground(String... params) {
        // A task cancelled before it runs skips the fetch and returns null.
        if (this.isCancelled()) {
            return null;
        } else {
            return QiBiBalanceView.getQueryService(this.view).fetch(params[0]);
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        QiBiBalanceView.onQueryCancelled(this.view);
    }

    @Override
    protected final void onPostExecute(String result) {
        boolean querySuccess = false;

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject response = new JSONObject(result);
                // getInt and getJSONObject throw on a missing field. The catch then leaves
                // querySuccess false, which leads to the failure toast.
                int errorCode = response.getInt("error_code");
                if (errorCode == 0 || errorCode == 5) {
                    JSONObject content = response.getJSONObject("content");
                    if (content.getInt("error_code") == 0) {
                        querySuccess = true;
                        String balance = content.optString("balance");
                        // Example: a parsed amount of 12 is stored as 1200.
                        QiBiBalanceView.setBalance(this.view, ViewUtils
                                .parseAmount(balance) * 100L);
                        TextView balanceText = QiBiBalanceView
                                .getBalanceText(this.view);
                        // When the stored balance is 0, the text shows 0 instead of the raw
                        // balance string.
                        balanceText.setText(String.format("%1$s%2$s",
                                QiBiBalanceView.getBalance(this.view) == 0 ? "0" : balance,
                                StringResolver.get(StringIds.coin)));
                        if (!quiet) {
                            ToastUtils
                                    .show(QiBiBalanceView.getContext(this.view),
                                            StringResolver
                                                    .get(StringIds.qib_query_success),
                                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!querySuccess) {
            ToastUtils.show(QiBiBalanceView.getContext(this.view),
                    StringResolver.get(StringIds.qib_query_fail), Toast.LENGTH_SHORT,
                    Gravity.BOTTOM);
        }

        QiBiBalanceView.hideLoading(this.view);
        QiBiBalanceView.getBalanceContainer(this.view).setVisibility(View.VISIBLE);

        // On failure the listener still gets whatever balance was stored before this reply.
        if (QiBiBalanceView.getAmountListener(this.view) != null)
            QiBiBalanceView.getAmountListener(this.view).onAmountChecked(
                    QiBiBalanceView.getBalance(this.view), quiet);
    }
}
