/*
 * Background task that posts a new thread to the board: it builds a UTF-8 form body from subject,
 * message and an optional attachment id, attaches the cookies from ActionDispatcher, and returns
 * the response text. Parameters are positional: forum id, subject, content, attachment id.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class SubmitPostTask extends NetworkTask {

    private HttpHelper http;

    public SubmitPostTask(Context ctx, Intent data) {
        super(ctx, data);
        http = HttpHelper.create(ctx);
    }

    @Override
    protected final String doRequest(String... params) {
        // All four parameters are read here, so the array needs at least four entries or this
        // throws.
        String message = "ForumId = " + params[0] + ", subject = " + params[1] + ", content = " + params[2]
                + ", AttachId = " + params[3];
        Logger.debug(message);
        UrlEncodedFormEntity entity = null;
        String fidParam = params[0];
        try {
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("subject", params[1]));
            data.add(new BasicNameValuePair("message", params[2]));
            // An empty or null attachment id adds no field; id 42 adds attachnew[42][description]
            // with an empty value.
            if (!TextUtils.isEmpty(params[3])) {
                data.add(new BasicNameValuePair("attachnew[" + params[3] + "][description]", ""));
            }
            entity = new UrlEncodedFormEntity(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // These cookies are the ones FetchUserInfoTask stores after its request.
        http.cookies = ActionDispatcher.cookies;
        String url = String
                .format("http://board.example/forum.php?mod=post&action=newthread&formhash=json&fid=%1$s&topicsubmit=yes&infloat=yes&handlekey=fastnewpost&tj=zhushou",
                        fidParam);
        return http.post(url, entity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doRequest((String[]) params);
    }

}
