/*
 * Background task that fetches the signed-in user's info from the single sign-on service, sending
 * the cookies held by AppState.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

public final class FetchUserInfoTask extends NetworkTask {

    private HttpHelper http;

    public FetchUserInfoTask(Context ctx, Intent data) {
        super(ctx, data);
        http = HttpHelper.create(ctx);
    }

    @Override
    protected final String doRequest(String... params) {
        http.cookies = AppState.getCookies();
        String url = "https://sso.platform.example/?o=sso&m=info&show_name_flag=1&from=bbsdz";
        String result = http.get(url);
        // The helper's cookies after the call are published to ActionDispatcher, where
        // SubmitPostTask and UploadImageTask read them.
        ActionDispatcher.cookies = http.cookies;
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doRequest((String[]) params);
    }
}
