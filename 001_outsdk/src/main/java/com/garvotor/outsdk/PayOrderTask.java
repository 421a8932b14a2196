package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

public final class PayOrderTask extends NetworkTask {
    public PayOrderTask(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected final String doRequest(String... url) {
        String uri = url[0];
        return httpClient.fetch(uri);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }
}
