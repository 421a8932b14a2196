/*
 * On click, dismisses the quit dialog and builds a forum URL from the app key. When some app can
 * handle the URL, it opens in a chooser. The quit callback is then notified and the activity
 * finishes.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvotor.outsdk.quit.view.QuitView;

public final class QuitForumClickListener implements
        android.view.View.OnClickListener {
    final QuitView view;

    public QuitForumClickListener(QuitView dialog) {
        view = dialog;
    }

    @Override
    public final void onClick(View v) {
        QuitView.getController(view).dismiss();
        Context context = QuitView.getActivity(view);
        String loader = "http://openapi.example/internal/mobile_go?type=forum&app_key=%1$s";
        // The app key fills the %1$s slot of the URL template.
        String gotoUrl = String.format(loader,
                new Object[] { AppInfo.getAppKey(context) });
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(gotoUrl));
        // When no app resolves the intent, a toast replaces the chooser, but the callback and
        // finish still run.
        if (ViewUtils.canResolve(context, intent)) {
            context.startActivity(Intent.createChooser(intent,
                    StringResolver.get(StringIds.app_choice_tips)));
        } else {
            ToastUtils.show(context,
                    StringResolver.get(StringIds.no_app_choice_tips));
        }
        QuitView.notifyCallback(
                QuitView.getActivity(view));
        QuitView.getActivity(view).finish();
    }
}
