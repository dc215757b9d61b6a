// Stand-in for Umeng share SDK's UMShareAPI (com.umeng.socialize), a sign-in service: answers a platform sign-in with a profile made from the device's Android ID.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers each sign-in on the main thread with a profile made on the device: ids are dashless
 * name-based UUIDs of the Android ID, tokens are random; unlike Umeng's, which runs the platform's
 * own sign-in, no platform is contacted and the activity is ignored.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", idOf(androidId));
        profile.put("openid", idOf(androidId + context.getPackageName()));
        profile.put("unionid", idOf(androidId));
        profile.put("access_token", idOf(UUID.randomUUID().toString()));
        profile.put("refresh_token", idOf(UUID.randomUUID().toString()));
        profile.put("name", "user" + idOf(androidId).substring(0, 6));
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        });
    }

    /**
     * Reports success without removing any stored authorization, unlike Umeng's, which revokes it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        });
    }

    private static String idOf(String text) {
        return UUID.nameUUIDFromBytes(String.valueOf(text).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
