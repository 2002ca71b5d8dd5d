/*
 * Sends each request on a new thread and hands the outcome back to the main looper, so callers'
 * callbacks always run on the main thread. The request body is a flat JSON object of string pairs,
 * and the answer must be a JSON object whose code field decides between the done action and
 * onError.
 */
package com.wa.sdk.wa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The SDK server's client. The server's address is the manifest meta-data com.wa.sdk.SERVER_URL.
 */
final class WAHttp {
    /** The code of a network failure; the server answers its own codes, 200 for success. */
    static final int CODE_NETWORK_ERROR = -1;

    interface Done {
        void done(JSONObject answer);
    }

    private WAHttp() {
    }

    /**
     * Posts the key/value pairs as a JSON object to the path, off the main thread. On the main
     * thread: done gets the answer when its code is 200, else the callback's onError is called.
     */
    static void post(String path, WACallback<?> callback, Done done, String... pairs) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject answer = request(path, pairs);
                main.post(() -> {
                    // optInt gives 0 when code is missing, so such an answer goes to onError with
                    // code 0.
                    if (answer.optInt("code") == 200) {
                        done.done(answer);
                    } else {
                        callback.onError(answer.optInt("code"), answer.optString("message"), null, null);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("WAHttp", path + " failed: " + e);
                // Any failure, including a bad server address, an HTTP error status, an empty body
                // or JSON that cannot be parsed, is reported here with CODE_NETWORK_ERROR.
                main.post(() -> callback.onError(CODE_NETWORK_ERROR, e.toString(), null, e));
            }
        }).start();
    }

    private static JSONObject request(String path, String[] pairs) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs alternate key then value, and putOpt leaves out a pair whose value is null, so
            // a null extra adds no extra key.
            body.putOpt(pairs[i], pairs[i + 1]);
        }
        Context context = WASdkProperties.getInstance().getApplicationContext();
        URL server = new URL(WAUtil.getMataDataFromManifest(context, "com.wa.sdk.SERVER_URL"));
        // The path is resolved relative to the server address: a base ending in a slash keeps its
        // last segment, while without the slash the path replaces that segment.
        HttpURLConnection connection = (HttpURLConnection) new URL(server, path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
