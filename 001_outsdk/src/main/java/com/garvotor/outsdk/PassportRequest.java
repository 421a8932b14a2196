package com.garvotor.outsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * One passport API call of the bind-phone screen: the method and its params are signed and packed
 * by PassportUrlBuilder for the client credential, fetched off the UI thread, and the JSON answer
 * goes to the RequestTask on the UI thread with status 0, or -1 and null when none came. A
 * cancelled task gets nothing.
 */
abstract class PassportRequest {
    private final String from;

    private final String method;

    private final String[] names;

    PassportRequest(Activity activity, String from, String method, String... names) {
        this.from = from;
        this.method = method;
        this.names = names;
    }

    /** The arguments are the values of the params named in the constructor, in that order. */
    public final void execute(final RequestTask callback, String... values) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        for (int i = 0; i < names.length; i++) {
            params.put(names[i], values[i]);
        }
        final String url = PassportUrlBuilder.buildPassportUrl(params, from);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = url == null ? null : fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!callback.cancelled) {
                            callback.onResponse(answer == null ? -1 : 0, answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONObject fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return JsonParser.parse(NetUtils.readString(in));
            } finally {
                StreamUtils.closeQuietly(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
