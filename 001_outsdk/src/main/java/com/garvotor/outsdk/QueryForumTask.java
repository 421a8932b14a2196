/*
 * Result handler for the forum list request: it parses the response, reads its content field as a
 * nested JSON string and takes that object's forum_url.
 */
package com.garvotor.outsdk;

import android.content.Context;

import com.garvotor.outsdk.bbs.view.BBSView;

import org.json.JSONObject;

public final class QueryForumTask extends BaseTask {

    final BBSView owner;

    QueryForumTask(BBSView view) {
        owner = view;
    }

    @Override
    public final void onResult(String result, Context context) {
        String message = "QueryForumTask ----------------> result = "
                + result;
        Logger.debug(message);
        String url = null;
        JSONObject json = JsonParser.parse(result);
        if (json != null) {
            JSONObject data = JsonParser.parse(json.optString("content"));
            if (data != null) {
                url = data.optString("forum_url");
            }
        }
        // A missing or unparsable response still reaches loadPageUrl, with a null URL.
        BBSView.loadPageUrl(owner, url);
    }

}
