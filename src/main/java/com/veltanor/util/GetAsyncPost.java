package com.veltanor.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs the body to the URL off the main thread, then hands the answer to getValueParse on the
 * main thread; when no answer comes, retry() is called instead.
 */
public abstract class GetAsyncPost extends AsyncTask<Void, Void, Response> {

    private static final OkHttpClient client = new OkHttpClient();
    final String url;
    final RequestBody requestBody;

    public GetAsyncPost(Context context, String url, RequestBody requestBody) {
        this.url = url;
        this.requestBody = requestBody;
    }

    Request request() {
        return new Request.Builder().url(url).post(requestBody).build();
    }

    @Override
    protected Response doInBackground(Void... params) {
        try (Response response = client.newCall(request()).execute()) {
            // The body is read here, off the main thread, so that getValueParse may read it.
            ResponseBody body = response.body();
            return response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        if (response == null) {
            retry();
        } else {
            getValueParse(response);
        }
    }

    public abstract void getValueParse(Response result);

    public abstract void retry();
}
