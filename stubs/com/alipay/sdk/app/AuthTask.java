// Stand-in for Alipay's AuthTask (com.alipay.sdk.app; served as com.alipay.sdk:alipaysdk-android, which signs in through Alipay's app or servers), a sign-in service: answers with an auth result made from the auth info it is given.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> info = new HashMap<>();
        for (String pair : String.valueOf(authInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                info.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        String appId = info.get("app_id");
        Map<String, String> result = new HashMap<>();
        result.put("memo", "");
        if (appId == null || appId.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        // Unlike Alipay, whose servers issue the auth code and user id, this stub makes both
        // itself as name-based UUIDs without dashes: one from the whole auth info, the other from
        // Android ID plus app_id.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = idOf(androidId + appId);
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&app_id=" + appId
                + "&auth_code=" + idOf(authInfo)
                + "&scope=" + info.get("scope")
                + "&alipay_open_id=" + userId
                + "&user_id=" + userId
                + "&target_id=" + info.get("target_id"));
        return result;
    }

    private static String idOf(String text) {
        return UUID.nameUUIDFromBytes(String.valueOf(text).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
