/*
 * Talks to the feedback server over OkHttp. reasons fetches a JSON array and parses each entry
 * into a FeedbackReason, and feedback posts FeedbackContent as JSON and reads a success flag. Both
 * go through call, which turns any non-2xx status into an IOException. Both also wrap JSON errors
 * as IOException, so callers handle one exception type. The calls block, so they belong on a
 * background thread such as FeedbackScheduler's pool.
 */
package com.ixtafen.feedback.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class HttpUtils {
    /** The feedback server; the default is the stand-in server on this machine. */
    static final String SERVER_PROPERTY = "ixtafen.feedback.server";
    private static final String DEFAULT_SERVER = "http://localhost:8686";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private HttpUtils() {
    }

    private static HttpUrl.Builder url(String path) {
        // The server base is read from the system property on every call, so changing the property
        // redirects later requests. A malformed value makes HttpUrl.get throw
        // IllegalArgumentException.
        return HttpUrl.get(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).newBuilder().addPathSegment(path);
    }

    static OkHttpClient createHttpClient() {
        // Connecting gives up after 10 seconds and waiting for data after 15; either timeout
        // surfaces as IOException.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    private static String call(OkHttpClient client, Request request) throws IOException {
        // try-with-resources closes the response, releasing its connection, on every path,
        // including the thrown status error.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The body is read fully before the response closes.
            return response.body().string();
        }
    }

    static List<FeedbackReason> reasons(OkHttpClient client, String appId) throws IOException {
        Request request = new Request.Builder().url(url("reasons").addQueryParameter("appId", appId).build()).build();
        try {
            JSONArray array = new JSONArray(call(client, request));
            List<FeedbackReason> reasons = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                reasons.add(FeedbackReason.fromJson(array.getJSONObject(i)));
            }
            return reasons;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * True when the server took the feedback.
     */
    static boolean feedback(OkHttpClient client, FeedbackContent content) throws IOException {
        try {
            RequestBody body = RequestBody.create(content.toJson().toString(), JSON);
            Request request = new Request.Builder().url(url("feedback").build()).post(body).build();
            // optBoolean gives false when success is absent or not a boolean, so an unexpected
            // reply counts as not taken.
            return new JSONObject(call(client, request)).optBoolean("success");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
