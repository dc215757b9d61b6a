/*
 * Opens the system notification settings for this app and checks whether notifications are
 * enabled. Both choose their approach by device model and API level. Action names, extra keys and
 * reflection names all come from StringDecoder. openNotificationSettings builds one intent per
 * branch and starts it. areNotificationsEnabled2 uses reflection on AppOpsManager for API 19 to 23
 * and NotificationManagerCompat from API 24.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {

    /**
     * Method and field names looked up on AppOpsManager by reflection, decoded once when the class
     * is initialized.
     */
    private static final String checkOpMethod = StringDecoder.decode(new byte[]{},
            new byte[]{});

    private static final String opFieldName = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static boolean isSpecialDevice() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(Build.MODEL);
    }

    public static void openNotificationSettings(Context context) {
        // 跳转到应用通知设置界面
        Intent intent = new Intent();
        // Needed because the context may be an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非活动上下文中启动活动
        // The model check wins over the API level. Otherwise API 26 and up takes the first branch
        // and 22 to 25 the second. API 21 falls through to the data-URI branch, because the test
        // is strictly greater than LOLLIPOP.
        if (isSpecialDevice()) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    context.getPackageName(), null));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The package name and uid extras identify this app to the settings screen.
                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getPackageName());
                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getPackageName());
                intent.putExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getApplicationInfo().uid);
            } else {
                intent.setAction(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{},
                        new byte[]{}), context.getPackageName(), null));
            }
        }
        // If no activity handles the intent, the exception from startActivity is not caught here
        // and reaches the caller.
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled2(Context context) {
        //Android 4.4以下不能判断
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // Below API 19 notifications are assumed enabled.
            return true;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService
                    (StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // Looking the class up by its own name yields the same class object as
                // AppOpsManager.class.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkMethod = appOpsClass.getMethod(checkOpMethod, int.class, int.class, String.class);
                Field opField = appOpsClass.getDeclaredField(opFieldName);
                // The op code read from the field is passed with the uid and package to the check
                // method. Only a result equal to MODE_ALLOWED counts as enabled.
                int value = (int) opField.get(Integer.class);
                return ((int) checkMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any reflection or invocation failure is printed, and notifications are then reported
            // as disabled.
            return false;
        } else {//Android 7.0及以上
            // API 24 and up.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

}
