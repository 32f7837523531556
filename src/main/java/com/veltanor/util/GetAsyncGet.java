package com.veltanor.util;

import android.content.Context;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GETs the URL and hands the answer's text to getValueParse(String), whatever its status.
 */
public abstract class GetAsyncGet extends GetAsyncGetHeader {

    public GetAsyncGet(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    public void getValueParse(Response result) {
        try {
            getValueParse(result.body().string());
        } catch (IOException e) {
            retry();
        }
    }

    public abstract void getValueParse(String result);
}
