/*
 * Manifest meta-data lookup and the channel/extra JSON wrapper; both log and fall back instead of
 * throwing.
 */
package com.wa.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class WAUtil {
    private WAUtil() {
    }

    /**
     * @return the app manifest's meta-data value for the key as text, or "" when there is none
     */
    public static String getMataDataFromManifest(Context context, String key) {
        // A null context, a missing meta-data bundle, a missing key and an unknown package all
        // give "", so callers test with isEmpty rather than for null.
        if (context == null) {
            return "";
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // toString makes non-text values usable, so an integer meta-data value comes back as
            // its digits.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("WAUtil", LogUtil.getStackTrace(e));
            return "";
        }
    }

    /**
     * Wraps the extra with its channel as JSON {"channel": ..., "extra": ...}, so that the
     * channel's component can read both back.
     */
    public static String extraWrapper(String channel, String extra) {
        try {
            // putOpt skips a null extra, so extraWrapper("GOOGLE", null) gives
            // {"channel":"GOOGLE"}.
            return new JSONObject().put("channel", channel).putOpt("extra", extra).toString();
        } catch (JSONException e) {
            LogUtil.e("WAUtil", LogUtil.getStackTrace(e));
            // On failure the bare extra goes out without its channel.
            return extra;
        }
    }
}
