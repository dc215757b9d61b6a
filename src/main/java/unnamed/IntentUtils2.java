/*
 * Starts activities, URLs and deep links through Intents, turning launch exceptions into a printed
 * stack trace and a false return. openUrl, openDeepLink and openWithFallback each build an Intent
 * with a decoded action and pass it to startActivitySafely. openWithFallback switches to
 * openDeepLink when its first launch fails. The remaining methods decode strings or format
 * parameters and return nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Intent相关工具类
 */
public class IntentUtils2 {

    public static void initLibrary() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void initialize() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void formatUrlParams(String otherParams, String aprofilecode, boolean isGroupChat, boolean hasGroupId, boolean hasGroupName, boolean hasName, boolean hasCardId) {
        String urlEncoder = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            String.format(
                    urlEncoder, URLEncoder.encode(otherParams,
                            StringDecoder.decode(new byte[]{}, new byte[]{})),
                    aprofilecode,
                    isGroupChat,
                    hasGroupId,
                    hasGroupName,
                    hasName,
                    hasCardId
            );
        } catch (Exception ignore) {
        }
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            // Every exception is caught, including a missing matching activity, so the boolean
            // only says whether the launch call returned normally.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // From a non-Activity context the intent needs FLAG_ACTIVITY_NEW_TASK, which openUrl
            // and openDeepLink set before calling here.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean launchPackage(Context context, String packageName) {
        try {
            // Any failure while looking up or starting the launch intent lands in the catch and
            // yields false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openUrl(Context context, String url) {
        // A null context or a null or empty url returns false before any parsing or launch.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String action = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action, uri);
        // NEW_TASK lets the launch succeed from an application or service context as well as from
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    public static boolean openDeepLink(Context context, String schemeData) {
        if (context == null || TextUtils.isEmpty(schemeData)) {
            return false;
        }
        String urlScheme = StringDecoder.decode(new byte[]{}, new byte[]{});
        // schemeData is appended unencoded to the decoded prefix, so it must already be valid URI
        // text.
        urlScheme = urlScheme + schemeData;
        Uri uri = Uri.parse(urlScheme);
        String action = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    public static void openWithFallback(Context context) {// 打开失败时改用openDeepLink
        String uriString = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                Uri.parse(uriString));
        // Only a false result from the first launch triggers the deep-link attempt through
        // openDeepLink.
        boolean opened = IntentUtils2.startActivitySafely(context, intent);
        if (!opened) {
            String path = StringDecoder.decode(new byte[]{}, new byte[]{});
            IntentUtils2.openDeepLink(context, path);
        }
    }
}
