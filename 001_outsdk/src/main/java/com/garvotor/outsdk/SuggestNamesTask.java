/*
 * Handles the name-suggestion response for a PostTopicConfig: it collects the non-empty strings of
 * the JSON data array and hands them to the config's listener, which gets an empty list when the
 * response has no usable data.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SuggestNamesTask extends BaseTask {
    final PostTopicConfig owner;

    SuggestNamesTask(PostTopicConfig config) {
        owner = config;
    }

    @Override
    public final void onPreExecute() {
        // The listener's onComplete runs before the request, which in NameSettingCallback
        // dismisses progress and resets the post button.
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        String message = "CheckAccountTask ----------------> result = " + result;
        Logger.debug(message);
        List<String> names = new ArrayList<String>();
        JSONObject json = getJson();
        if (json != null) {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                int count = data.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String name = data.optString(i);
                        // Empty entries are skipped, so ["a","","b"] yields [a, b].
                        if (!TextUtils.isEmpty(name)) {
                            names.add(name);
                        }
                    }
                }
            }
        }
        if (owner.listener != null) {
            owner.listener.onSuggestions(names);
        }
    }

}
