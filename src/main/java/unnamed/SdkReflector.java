/*
 * Reaches classes and methods named by decoded strings through reflection, so the targets are
 * found only at run time. Each public method loads a class, gets an instance from a static no-arg
 * getter or a constructor, and invokes a method on it. Any failure is printed and swallowed,
 * leaving null, -1 or no effect. readStringValue and readIntValue share readValue, which calls a
 * two-String reading method on an instance from a static getter.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.log.LogConfigE;

import java.lang.reflect.Method;

public class SdkReflector {

    public static void invokeWithApplication(Application app) {
        try {
            // Obtain the instance through a static no-arg method, then hand it the application
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method instanceGetter = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            instanceGetter.setAccessible(true);
            // invoke with a null receiver works only for a static method. The result is the
            // instance the next call acts on.
            Object instance = instanceGetter.invoke(null);

            Method applicationMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Application.class);
            applicationMethod.setAccessible(true);
            applicationMethod.invoke(instance, app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void invokeWithActivity(Activity activity) {
        try {
            // Construct the instance with the activity, then call its no-arg method
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getDeclaredConstructor finds the Activity constructor at any visibility, but without
            // setAccessible an inaccessible one makes newInstance throw, which is caught below.
            Object instance = targetClass.getDeclaredConstructor(Activity.class).newInstance(activity);

            Method activityMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            activityMethod.setAccessible(true);
            activityMethod.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LogConfigE[] getLogConfigs() {
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method configsGetter = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            configsGetter.setAccessible(true);
            // The getter must be static and return a LogConfigE array, else invoke or the cast
            // throws and null is returned.
            return (LogConfigE[]) configsGetter.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readStringValue() {
        // Null default, so a missing value and any reflection failure both give null.
        return readValue(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Returns -1 when readValue gives null or the text is not an integer: "12" gives 12, while
     * "abc" throws NumberFormatException, which is caught and gives -1.
     */
    public static int readIntValue() {
        try {
            String value = readValue(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value != null) {
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static String readValue(String key, String defaultValue) {
        try {
            Class<?> readerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method instanceGetter = readerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Unlike the read method, this getter is invoked without setAccessible, so it must
            // already be accessible from here.
            Object readerInstance = instanceGetter.invoke(null);

            Method readMethod = readerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            readMethod.setAccessible(true);
            return (String) readMethod.invoke(readerInstance, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
