package com.veltanor.util;

import android.content.Context;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GETs the URL and hands the whole answer to getValueParse; the body given is not sent.
 */
public abstract class GetAsyncGetHeader extends GetAsyncPost {

    public GetAsyncGetHeader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    Request request() {
        return new Request.Builder().url(url).build();
    }
}
