/*
 * Checks whether the app may post notifications and opens the matching system settings page.
 * areNotificationsEnabled3 chooses its method by API level: it returns true below KitKat, asks
 * NotificationManagerCompat from N onward, and makes a reflective AppOpsManager check in between.
 * isChannelEnabled builds on that result and adds the channel importance on O and later.
 * openSettings picks the intent by device model and API level, and falls back to the app details
 * settings page if launching fails. invokeSystemServiceMethod separately calls a no-argument
 * method on a system service through reflection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统通知工具
 */
public class NotificationUtils {
    /**
     * Names used by the reflective AppOps check. They are resolved once, when the class loads.
     */
    private static final String appOpsMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String appOpsFieldName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void invokeSystemServiceMethod(Context context) {
        Object service = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Returns quietly when the service is unavailable.
        if (service == null) {
            return;
        }
        try {
            Class<?> serviceClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method method;
            // API 16 and lower use one method name, and newer versions use another.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                method = serviceClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                method = serviceClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            method.setAccessible(true);
            method.invoke(service);
        } catch (Exception ex) {
            // Every reflection or invocation error is printed and swallowed, so the caller never
            // sees a failure.
            ex.printStackTrace();
        }
    }

    public static boolean isChannelEnabled(Context context, String channel) {
        boolean appNotificationEnabled = areNotificationsEnabled3(context);
        // If the app-level switch is off, the channel setting is never consulted.
        if (!appNotificationEnabled) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NotificationChannel notificationChannel = manager.getNotificationChannel(channel);
            if (notificationChannel == null) {
                // 手机不存在该渠道
                return true;
            }
            // Only IMPORTANCE_NONE counts as blocked, so a channel set to IMPORTANCE_LOW, for
            // example, still returns true.
            return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Before O there are no channels, so the app-level result is enough.
        return true;
    }

    /**
     * 判断通知权限
     */
    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled3(Context context) {
        // Below API 19 nothing is checked, and notifications are assumed to be enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配24以上的(包括24)
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {//适配24以下的(包括19、20、21、22、23)
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Method method;
                // Resolves to AppOpsManager itself, found by its own class name.
                Class<?> concreteClass = Class.forName(AppOpsManager.class.getName());
                // The (int, int, String) signature takes the op code, the uid and the package
                // name.
                method = concreteClass.getMethod(appOpsMethodName, int.class, int.class, String.class);
                Field field = concreteClass.getDeclaredField(appOpsFieldName);
                // Read as a static field, where the object passed to get is ignored.
                int value = (int) field.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled, so MODE_IGNORED or any other mode gives
                // false.
                return ((int) method.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure is reported as disabled.
                return false;
            }
        }
    }

    public static boolean isTargetDevice() {
        // An exact, case-sensitive match against Build.MODEL.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Build.MODEL);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent();
        // Needed so the activity can be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The matching model always gets the URI-based intent for the package, whatever its API
        // level.
        if (isTargetDevice()) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
            intent.setData(uri);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
            } else {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
                intent.setData(uri);
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Falls back to the app details settings page. This second launch is not guarded, so
            // its failure reaches the caller.
            context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
        }
    }
}
