/*
 * Posts the app's package name to the update-link path through WAHttp and, on a code-200 answer,
 * passes the answer's message and link to onSuccess.
 */
package com.wa.sdk.wa;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;

/**
 * Asks the SDK server for this app's update link.
 */
public class AppUpdateManager {
    private static final AppUpdateManager instance = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return instance;
    }

    public void getAppUpdateLink(WACallback<String> callback) {
        String packageName = WASdkProperties.getInstance().getApplicationContext().getPackageName();
        // optString yields an empty string when link is absent, so a success can carry an empty
        // link, while other codes and network failures reach onError through WAHttp.
        WAHttp.post("app/update_link", callback,
                answer -> callback.onSuccess(200, answer.optString("message"), answer.optString("link")),
                "package", packageName);
    }
}
