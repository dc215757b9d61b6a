/*
 * On API level 26 only, checks a flag and may clear the activity's forced screen orientation. The
 * flag comes from a static ActivityInfo method, invoked by reflection, which reads the activity's
 * styled attributes. When that flag is true, an Activity field holding its ActivityInfo is read
 * reflectively and its screenOrientation is set to unspecified. Both helpers catch every exception
 * and print it. If reading fails, the flag stays false and nothing changes.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OrientationFix {

    private static boolean clearForcedOrientation(Activity activity) {
        try {
            // The field name comes from StringDecoder. If the field is missing or inaccessible,
            // the method returns false.
            Field field = Activity.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 通过反射读取样式属性，并交给 ActivityInfo 的静态方法判断
    private static boolean readStyleFlag(Activity activity) {
        boolean styleFlag = false;
        try {
            // get(null) works because the int array field is static. The class and field names are
            // both resolved at run time.
            int[] styleableRes = (int[]) Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(null);
            TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), TypedArray.class);
            m.setAccessible(true);
            // The method is static, so it is invoked with a null receiver.
            styleFlag = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return styleFlag;
    }

    public static void applyOrientationFix(Activity activity) {
        // The exact equality leaves every other API level untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (readStyleFlag(activity)) {
                // The success result is ignored.
                clearForcedOrientation(activity);
            }
        }
    }
}
