/*
 * Background network task that fetches the forum list: doInBackground hands its parameters to
 * doRequest, which ignores them and sends a GET whose query carries the app key from the task's
 * context, returning the raw response text.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

public final class FetchForumListTask extends NetworkTask {

    private HttpHelper http;

    public FetchForumListTask(Context ctx, Intent data) {
        super(ctx, data);
        http = HttpHelper.create(ctx);
    }

    @Override
    protected final String doRequest(String... params) {
        String url = String.format("http://api.platform.example/mobile/forum.json?app_key=%1$s",
                AppInfo.getAppKey(context));
        return http.get(url);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doRequest((String[]) params);
    }
}
