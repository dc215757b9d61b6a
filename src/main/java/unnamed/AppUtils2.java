/*
 * Static helpers built on PackageManager and ActivityManager: package lookups such as icon, label
 * and version, checks on running tasks and processes, starting activities, and posting a
 * notification that clears itself after a short time. There is no shared state, and each method
 * works only from the Context and arguments it is given. Most methods catch failures and return a
 * fallback value such as null, 0, an empty string or false instead of throwing. getProcessName
 * tries its sources in order and uses the reflective lookup only as the last step.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class AppUtils2 {
    public static Drawable getAppIcon(Context context, String pkgName) {
        // A null context, an empty package name or any lookup failure, such as a package that is
        // not installed, all give null.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            return null;
        }
    }


    public static String getProcessNameByReflection() {
        try {
            // Loads the class named by a decoded string without initializing it (the false
            // argument), then calls a declared no-argument method on it statically with a null
            // receiver; any Throwable or a non-String result gives null.
            Class<?> clazzActivityThread = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
            Method currentProcessName = clazzActivityThread.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            currentProcessName.setAccessible(true);
            Object invoke = currentProcessName.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable e) {
        }
        return null;
    }


    public static Boolean isApkValid(Context context, String apkPath) {
        String packageName = "";
        // packageName starts empty and is set only when the archive parses, so a null result or an
        // exception gives false.
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                packageName = info.applicationInfo.packageName;
            }
        } catch (Exception e) {
        }
        return !TextUtils.isEmpty(packageName);
    }

    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(10);
        String packageName = context.getPackageName();
        if (rti != null && !rti.isEmpty()) {
            int fitIndex = 0;
            // Picks the first of at most 10 tasks whose top or base activity belongs to this app;
            // if none match, fitIndex stays 0 and the top class of the first task is returned even
            // when it belongs to another app. For example, with tasks [other, ours] the index
            // becomes 1.
            for (int i = 0, size = rti.size(); i < size; i++) {
                ActivityManager.RunningTaskInfo task = rti.get(i);
                if (task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName().equals(packageName)) {
                    fitIndex = i;
                    break;
                }
            }
            return rti.get(fitIndex).topActivity.getClassName();
        }
        return null;
    }

    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(50);
        // Only the top activity's package is checked here, unlike getTopActivityClassName, which
        // also accepts a match on the base activity; at most the first match among 50 tasks is
        // moved to the front.
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(info.id, 0);
                break;
            }
        }
    }


    public static int getVersionCode(Context c, String pkgName) {
        int versionCode = 0;
        try {
            PackageManager manager = c.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            // versionCode keeps 0 when the package lookup throws.
            versionCode = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static boolean isAppInstalled(Context c, String appProcessName) {
        if (c == null || TextUtils.isEmpty(appProcessName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // The argument is used as a package name; the result is true only when getPackageInfo
            // returns without throwing.
            packageInfo = c.getPackageManager()
                    .getPackageInfo(appProcessName, 0);
        } catch (Exception e) {
        }
        return packageInfo != null ? true : false;
    }

    public static String getVersionName(Context c, String pkgName) {
        // An empty string is returned when the lookup fails.
        String versionName = "";
        try {
            PackageManager manager = c.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }

    public static String getAppName(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            return null;
        }
    }


    public static boolean startActivitySafely(Context c, Intent intent) {
        try {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the flag
            // is added to the caller's own intent object. Any exception, for example when no
            // activity matches, yields false.
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //返回true 表示当前app 在前台
    public static boolean isAppInForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> list = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // A match needs both foreground importance and the app's default process name, so a
            // foreground process running under a different process name does not count.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName
                    .equals(c.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }


    // 直接通过包名打开app
    public static boolean launchApp(Context c, String pkgName) {
        boolean success = false;
        // success is set only after startActivity returns, so a failing lookup or start leaves it
        // false.
        try {
            PackageManager manager = c.getPackageManager();
            Intent launchIntentForPackage = manager
                    .getLaunchIntentForPackage(pkgName);
            c.startActivity(launchIntentForPackage);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    public static boolean isAppOnTop(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningTaskInfo> list = am
                .getRunningTasks(50);
        // Returns true if the app's activity is on top of any of up to 50 tasks, not only the task
        // currently in front.
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(c.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above the platform call is used first; an empty result falls through
            // to the other sources.
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        //1)尝试从文件读进程名
        try {
            // The path is a decoded prefix, the pid and a decoded suffix, and only the first line
            // is read and trimmed; an empty file makes readLine return null, and the resulting
            // exception is caught so the method moves on to the next source.
            File file = new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            BufferedReader br = new BufferedReader(new FileReader(file));
            String s = br.readLine();
            br.close();
            String processName = s.trim();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //2)从正在运行的进程列表中按进程ID查找
        int currentProcessId = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        // When the process list is present but holds no entry for this pid, null is returned at
        // once; the reflective lookup is reached only when the list itself is null.
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
                if (processInfo.pid == currentProcessId) {
                    return processInfo.processName;
                }
            }
            return null;
        }

        //拿不到进程列表时通过反射获取
        return getProcessNameByReflection();
    }

    public static void showNotification(@DrawableRes int icon, final Context context, String tile, String desc) {
        // Every call uses the app name as tag and the fixed id 65670, so a new call replaces a
        // notification still showing. Any exception is swallowed and the notification is simply
        // not shown.
        try {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String tag = context.getString(R.string.app_name);
            //8.0 以上须有通知渠道, 以应用名为渠道 id 和名称
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 and above needs a channel, so one is created on every call with high
                // importance and the app name as both id and name.
                notificationManager.createNotificationChannel(new NotificationChannel(tag, tag, NotificationManager.IMPORTANCE_HIGH));
            }
            Notification notification = new NotificationCompat.Builder(context, tag)
                    .setSmallIcon(icon)
                    .setContentTitle(tile)
                    .setContentText(desc)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(tag, 65670, notification);
            PushAutoTrackHelper.onNotify(notificationManager, tag, 65670, notification);
            // Each call starts its own thread, which sleeps 2000 ms and then cancels by the same
            // tag and id; if the sleep is interrupted, the cancel happens early.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(context.getString(R.string.app_name), 65670);
                }
            }).start();
        } catch (Exception e) {

        }


    }


}
