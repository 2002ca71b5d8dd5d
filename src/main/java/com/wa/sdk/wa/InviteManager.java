/*
 * Wraps three invite calls to the SDK server through WAHttp: each success answers onSuccess with
 * code 200 and the server's message, and errors come from WAHttp. Only the install reward is
 * guarded locally, by a boolean flag in the wa_sdk_config preferences that blocks a second request
 * before any network call.
 */
package com.wa.sdk.wa;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;

/**
 * Invite records and invite rewards on the SDK server. A granted install reward is recorded in
 * the SDK config under getInviteRewardStatusSPKey, so that it is not claimed twice.
 */
public class InviteManager {
    /** The code of a reward that is claimed again. */
    public static final int CODE_REWARD_CLAIMED = 409;
    private static final InviteManager instance = new InviteManager();

    public static InviteManager getInstance() {
        return instance;
    }

    public void createInviteRecord(String channel, String inviteCode, String extra, WACallback<WAResult> callback) {
        WAHttp.post("invite/record", callback, answer -> answer(callback, answer),
                "channel", channel, "inviteCode", inviteCode, "extra", extra);
    }

    public void inviteInstallReward(String channel, String inviteCode, String extra, String installedPackage, WACallback<WAResult> callback) {
        String key = getInviteRewardStatusSPKey(channel, inviteCode);
        WASharedPrefHelper config = WASharedPrefHelper.newInstance(
                WASdkProperties.getInstance().getApplicationContext(), "wa_sdk_config");
        // A set flag answers onError with CODE_REWARD_CLAIMED at once, on the calling thread, and
        // sends nothing.
        if (config.getBoolean(key, false)) {
            callback.onError(CODE_REWARD_CLAIMED, "Invite install reward already claimed", null, null);
            return;
        }
        WAHttp.post("invite/install_reward", callback, answer -> {
            // The flag is written only after a code-200 answer and before the callback runs, so a
            // failed request leaves it unset and the reward can be requested again.
            config.saveBoolean(key, true);
            answer(callback, answer);
        }, "channel", channel, "inviteCode", inviteCode, "extra", extra, "installedPackage", installedPackage);
    }

    public String getInviteRewardStatusSPKey(String channel, String inviteCode) {
        // Example: channel fb and invite code A1 give invite_reward_status_fb_A1, and a null part
        // appears as the text null.
        return "invite_reward_status_" + channel + "_" + inviteCode;
    }

    public void inviteEventReward(String channel, String inviteCode, WACallback<WAResult> callback) {
        WAHttp.post("invite/event_reward", callback, answer -> answer(callback, answer),
                "channel", channel, "inviteCode", inviteCode);
    }

    private static void answer(WACallback<WAResult> callback, JSONObject answer) {
        String message = answer.optString("message");
        callback.onSuccess(200, message, new WAResult(200, message));
    }
}
