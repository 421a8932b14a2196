/*
 * Background task that uploads a local image file to the board as a file field named Filedata,
 * with filetype and type parameters and cookies from ActionDispatcher. The first parameter is the
 * file path; a file without an extension is not sent, and an upload exception gives null.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UploadImageTask extends NetworkTask {

    private HttpHelper http;

    public UploadImageTask(Context ctx, Intent data) {
        super(ctx, data);
        http = HttpHelper.create(ctx);
    }

    @Override
    protected final String doRequest(String... params) {
        String extension = ViewUtils.getFileExtension(params[0]);
        if (!TextUtils.isEmpty(extension)) {
            ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
            // filetype is the extension with a leading dot, so extension png gives .png.
            urlParams.add(new BasicNameValuePair("filetype", "." + extension));
            urlParams.add(new BasicNameValuePair("type", "image"));
            // only jpg, jpeg, gif and png get an image content type
            String contentType;
            if (TextUtils.isEmpty(extension)) {
                contentType = null;
            } else if ("|jpg|jpeg|gif|png|".indexOf("|" + extension + "|") == -1) {
                contentType = null;
            } else {
                // jpg maps to image/jpeg; jpeg, gif and png map to image/ plus the extension.
                if ("jpg".equals(extension)) {
                    contentType = "image/jpeg";
                } else {
                    contentType = "image/" + extension;
                }
                String message = "getImageContenType() ----> contentType = " + contentType;
                Logger.debug(message);
            }
            FileUpload fileUpload = new FileUpload(params[0], contentType, "Filedata");
            http.cookies = ActionDispatcher.cookies;
            try {
                return http.upload(
                        "https://board.example/misc.php?mod=swfupload&action=swfupload&operation=upload&from=mobile&tj=zhushou",
                        urlParams, fileUpload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doRequest((String[]) params);
    }
}
