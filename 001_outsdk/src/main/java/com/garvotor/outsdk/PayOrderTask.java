package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class PayOrderTask extends NetworkTask {
    public PayOrderTask(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected final String doRequest(String... url) {
        String uri = url[0];
        // The pay callbacks read the server's answer itself, which the request result holds as "content".
        JSONObject result = JsonParser.parse(httpClient.fetch(uri));
        return result == null ? null : result.optString("content");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }
}
