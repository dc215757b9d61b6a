/*
 * Static helpers that wrap PackageManager and startActivity to open URLs, app stores, files and
 * system screens, and to read package details such as names, icons, versions and install time.
 * Most methods catch their exceptions and return a default instead, such as false, an empty
 * string, 0 or null. startActivitySafely is the shared launcher behind openSystemPage,
 * openAppMarket, rateApp and openFile, while buildOpenFileIntent feeds openFile. The only shared
 * state is the installTime cache. getProcessName tries several sources in a fixed order until one
 * of them yields a name.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Collect some application related useful method(app starts, URL jumps, etc.)
 *
 */
public class AppUtils3 {

    /**
     * Returns false for a null url. Otherwise it builds an intent from a decoded action and the
     * parsed URI, and any exception from startActivity is reported as false.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the activity.
     */
    public static boolean openUrl(Context activity, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                new byte[]{}), uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean ok = false;
        try {
            activity.startActivity(intent);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Only resolves the intent and never starts it. The result is true when the package manager
     * finds an activity that can handle the decoded action and URI.
     */
    public static boolean isBrowserAvailable(final Context activity) {
        final Uri uri = Uri.parse(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final Intent it = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
        return it.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * The intent carries only an action, so any failure to start it is swallowed by
     * startActivitySafely.
     */
    public static void openSystemPage(Context ac) {
        Intent it = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(ac, it);
    }

    /**
     * Returns "" when the package is not found or when any other exception occurs.
     */
    public static String getAppName(Context ac, String pkgName) {
        String name = "";
        try {
            PackageManager pm = ac.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            name = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns null for null arguments, on a failed lookup, or on OutOfMemoryError, which is caught
     * silently so that loading a large icon cannot bring down the caller.
     */
    public static Drawable getActivityIcon2(Context ac, ComponentName cn) {
        if (ac == null || cn == null) {
            return null;
        }
        Drawable result = null;
        try {
            PackageManager pm = ac.getPackageManager();
            result = pm.getActivityIcon(cn);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Unlike getAppIconByPackage there is no try/catch here, so any exception from loadIcon
     * reaches the caller.
     */
    public static Drawable getAppIconByInfo(Context ac, ApplicationInfo ai) {
        PackageManager pm;
        if (ac == null || ai == null) {
            return null;
        }
        pm = ac.getPackageManager();
        return ai.loadIcon(pm);
    }

    /**
     * Returns "" when the package lookup throws.
     */
    public static String getVersionName(Context ac, String pkgName) {
        String ver = "";
        PackageInfo pi = null;
        try {
            pi = ac.getPackageManager().getPackageInfo(pkgName, 0);
            ver = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ver;
    }

    /**
     * Reads the deprecated int versionCode field and returns 0 when the lookup fails.
     */
    public static int getVersionCode(Context ac, String pkgName) {
        int ver = 0;
        PackageInfo pi = null;
        try {
            pi = ac.getPackageManager().getPackageInfo(pkgName, 0);
            ver = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ver;
    }

    /**
     * ai.icon is a resource id inside the target package's own resources. It is 0 for null
     * arguments or on failure.
     */
    public static int getAppIconResId(Context ac, String pkgName) {
        int id = 0;
        if (ac == null || pkgName == null) {
            return id;
        }

        try {
            PackageManager pm = ac.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            id = ai.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return id;
    }

    /**
     * Same lookup as getAppIconByInfo, but it starts from a package name and catches both
     * exceptions and OutOfMemoryError.
     */
    public static Drawable getAppIconByPackage(Context ac, String pkgName) {
        Drawable Dr = null;
        if (ac == null || pkgName == null) {
            return Dr;
        }

        try {
            PackageManager pm = ac.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            Dr = ai.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }

        return Dr;
    }

    /**
     * Returns true only when startActivity returned without throwing. That shows the request was
     * dispatched, not that the activity ran.
     */
    public static boolean startActivitySafely(Context ac, Intent intent) {
        boolean bOpen = false;
        try {
            ac.startActivity(intent);
            bOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bOpen;
    }

    /**
     * Returns null for null arguments. PackageManager also returns null when the package has no
     * launch entry.
     */
    public static Intent getLaunchIntent(String pkgName, Context ctx) {
        if (pkgName == null || null == ctx) {
            return null;
        }
        PackageManager pm2 = ctx.getPackageManager();
        return pm2.getLaunchIntentForPackage(pkgName);


    }

    /**
     * Any exception from the lookup is dropped silently, so pi stays null and the result is false.
     */
    public static boolean isAppInstalled(Context ctx, String pkgName) {
        boolean installed = false;
        if (ctx != null && pkgName != null) {
            PackageInfo pi = null;
            try {
                pi = ctx.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (Exception e) {
            }
            if (pi != null) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Any exception thrown by the lookup or by the start is caught and reported as false.
     */
    public static boolean launchApp(Context ctx, String pkgName) {
        boolean bOpen = false;

        try {
            PackageManager pm = ctx.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkgName);
            ctx.startActivity(intent);
            bOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bOpen;
    }

    /**
     * Has no try/catch, so a failure to start propagates to the caller, unlike openSystemPage.
     */
    public static void goHome(Context ac) {
        Intent home = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ac.startActivity(home);
    }

    /**
     * Two-step fallback. It first tries a decoded prefix followed by appID, for example prefix +
     * "com.example.app". Only if no activity resolves does it reuse the same intent with a second
     * decoded prefix. If neither resolves, nothing happens and the caller gets no result.
     */
    public static void openAppMarket(Context ac, String appID) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + appID);
        Intent goMarket = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        goMarket.setData(uri);
        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (goMarket.resolveActivity(ac.getPackageManager()) != null) {
            startActivitySafely(ac, goMarket);
        } else {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})
                    + appID);
            goMarket.setData(uri);
            goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (goMarket.resolveActivity(ac.getPackageManager()) != null) {
                startActivitySafely(ac, goMarket);
            }
        }
    }

    /**
     * Same two-step fallback as openAppMarket, with the caller's own package name in place of
     * appID.
     */
    public static void rateApp(Context ac) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})
                + ac.getPackageName());
        Intent goMarket = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        goMarket.setData(uri);
        goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (goMarket.resolveActivity(ac.getPackageManager()) != null) {
            startActivitySafely(ac, goMarket);
        } else {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})
                    + ac.getPackageName());
            goMarket.setData(uri);
            goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (goMarket.resolveActivity(ac.getPackageManager()) != null) {
                startActivitySafely(ac, goMarket);
            }
        }
    }

    /**
     * Returns null unless the storage state matches the decoded state string, compared without
     * regard to case.
     */
    public static String getExternalStoragePath() {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                        new byte[]{})); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString(); // 获取跟目录
        }
        return sdDir;
    }

    /**
     * Returns null only for a null context. The list is empty when every installed package is a
     * system one.
     */
    public static List<String> getUserAppPackages(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm;
        ApplicationInfo ai;
        List<String> ret;
        List<PackageInfo> pkginfos;

        pm = context.getPackageManager();
        pkginfos = pm.getInstalledPackages(0);
        ret = new ArrayList<>();
        for (PackageInfo pkgInfo : pkginfos) {
            ai = pkgInfo.applicationInfo;
            // A nonzero value for flags & FLAG_SYSTEM marks a system package, which is skipped.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            ret.add(pkgInfo.packageName);
        }

        return ret;
    }

    /**
     * Process-wide cache for getInstallTime, where 0 means not yet loaded. A failed lookup leaves
     * it at 0, so the next call tries again.
     */
    private static long installTime = 0;
    /**
     * Builds an intent that opens the given file.
     */
    public static Intent buildOpenFileIntent(Context context, File file) {

        final String INTENRT_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
        final int INTENT_FLAGS =
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION;

        // This intent is always returned. For a null context, or a path that is missing or is not
        // a regular file, it carries only the action and flags, with no data or type.
        Intent intent = new Intent(INTENRT_ACTION);
        intent.setFlags(INTENT_FLAGS);
        if (context == null) {
            return intent;
        }

        if (!file.exists() || !file.isFile()) {
            return intent;
        }
        // A FileProvider content URI is used only when both the app's target SDK and the running
        // device are N or later, and a file URI otherwise. The authority is the package name plus
        // a decoded suffix, and it must match a provider declared by the app.
        Uri uri = null;
        // For Android 7.0.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + StringDecoder.decode(new byte[]{},
                            new byte[]{}), file);
        } else {
            uri = Uri.fromFile(file);
        }
        final String INTENT_TYPE = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // Sets the data and a fixed decoded MIME type together, because setting them separately
        // would clear the one set first.
        intent.setDataAndType(uri, INTENT_TYPE);
        return intent;
    }

    /**
     * open some kinds of known file directly by type
     */
    public static boolean openFile(Context ctx, File f) {
        // Starts the activity from the application context, which works because
        // buildOpenFileIntent always sets FLAG_ACTIVITY_NEW_TASK. Returns false if the start
        // throws.
        Intent intent = buildOpenFileIntent(ctx, f);
        return startActivitySafely(ctx.getApplicationContext(), intent);
    }

    /**********************************************
     * 描述：获取应用的安装时间
     *********************************************/
    public static long getInstallTime(Context c) {
        // Returns the cached value from an earlier successful call without querying
        // PackageManager.
        if (installTime != 0) return installTime;

        PackageManager pm = c.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
            long time = packageInfo.firstInstallTime;
            // Logs firstInstallTime and lastUpdateTime, both in milliseconds since the epoch,
            // between decoded labels.
            LogHelper.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + time
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + packageInfo.lastUpdateTime);
            // The cache is filled only after a successful lookup.
            installTime = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Returns "" for null arguments or a null label.
     */
    public static String getAppLabel(Context ac, ApplicationInfo ai) {
        String label = "";
        if (ac == null || ai == null) {
            return label;
        }

        PackageManager pm = ac.getPackageManager();
        CharSequence labelSeq = ai.loadLabel(pm);
        if (labelSeq != null) {
            label = labelSeq.toString();
        }

        return label;
    }

    /**
     * Builds an explicit intent that names only the component. The result is true when at least
     * one activity matches, and false for null arguments, an empty or null result, or an
     * exception.
     */
    public static boolean isActivityResolvable(Context context, ComponentName compName) {
        if (context == null || compName == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(compName);
            List<ResolveInfo> acts = pm.queryIntentActivities(intent, 0);
            if (acts != null && !acts.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the settings screen if the permission is granted, otherwise requests it.
     */
    public static void requestPermission(Context ctx) {
        // The permission name is decoded at runtime. If it is already granted, an activity with a
        // decoded action is started directly, with no try/catch.
        final String permission = StringDecoder.decode(new byte[]{}, new byte[]{});
        final int checkNum = ContextCompat.checkSelfPermission(ctx,
                permission);

        if (checkNum == PackageManager.PERMISSION_GRANTED) {
            Intent it;
            it = new Intent(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(it);
            return;
        }

        // When the permission is not granted and ctx is not an Activity, nothing happens. The
        // request code 1001 is what the Activity receives in its permission result callback.
        if (ctx instanceof Activity) {
            Activity aty;
            aty = (Activity) ctx;
            ActivityCompat.requestPermissions(aty, new String[] {permission},
                    1001);
        }
    }

    /**
     * Loads a decoded class name without running its initialiser, then calls a decoded no-argument
     * declared method statically by passing a null receiver. Any Throwable, or a result that is
     * not a String, gives null.
     */
    public static String getCurrentProcessNameByReflection() {
        try {
            String ATH_NAME = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            Class<?> ActClz = Class.forName(ATH_NAME, false, Application.class.getClassLoader());
            Method method = ActClz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Sources are tried in order: Application.getProcessName on P and later, the first line of a
     * file whose path is prefix + pid + suffix, the running-process list matched by pid, and
     * reflection only when that list is null. A non-null list with no match returns null without
     * trying reflection.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentProcName = Application.getProcessName();
            if (!TextUtils.isEmpty(currentProcName)) {
                return currentProcName;
            }
        }

        try {
            String processName = null;

            String prefix = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            int myPid = android.os.Process.myPid();
            String suffix = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            File cmdlineFile = new File(prefix + myPid + suffix);
            BufferedReader reader = new BufferedReader(new FileReader(cmdlineFile));
            // Only the first line is read, and trim removes surrounding whitespace before the
            // emptiness check.
            processName = reader.readLine().trim();
            reader.close();

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        // The ActivityManager is fetched through a decoded service name. This step runs only when
        // both earlier sources failed or returned an empty name.
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<ActivityManager.RunningAppProcessInfo> prcocIdList = mActivityManager.getRunningAppProcesses();
        if (prcocIdList != null) {
            for (ActivityManager.RunningAppProcessInfo pi : prcocIdList) {
                if (pi.pid == pid) {
                    return pi.processName;
                }
            }
        } else {
            return getCurrentProcessNameByReflection();
        }

        return null;
    }
}
