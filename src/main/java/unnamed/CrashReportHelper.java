/*
 * Wraps the CrashReport crash-reporting SDK. initCrashReport configures a UserStrategy from the
 * caller's device and version values and then starts reporting. The trigger methods raise test
 * Java, native and ANR crashes through the SDK, and reportException posts a caught throwable.
 * Helpers read the app's version name and the current process name, the latter so that only the
 * process named after the package is marked for upload. Extra data for each crash comes from a
 * caller-supplied CrashCallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * bugly云日志工具类
 *
 */
public class CrashReportHelper {
    /**
     * 获取版本Name
     *
     * @param context 上下文
     * @return 返回版本Name
     */
    public static String getAppVersionName(Context context) {
        // A missing package leaves this empty string in place, while a null PackageInfo returns
        // null, so callers see either one on failure.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi == null) {
                return null;
            }
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void triggerJavaCrash() {
        CrashReport.testJavaCrash();
    }

    public static void triggerNativeCrash() {
        CrashReport.testNativeCrash();
    }

    public static void initCrashReport(Context context, String appChannel, String imei,
                                       String imsi, String versionName, String appVersion,
                                       boolean debug,
                                       CrashCallback callback) {
        try {
            String packageName = context.getPackageName();
            String processName = readProcessName(android.os.Process.myPid());
            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Upload is enabled when the process name equals the package name, and also when the
            // name could not be read and is null.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(imei);
            strategy.setDeviceModel(imsi);
            strategy.setAppChannel(appChannel);
            // The version string is formatted from a decoded pattern, with versionName and
            // appVersion as its two arguments in that order.
            strategy.setAppVersion(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), versionName, appVersion));
            strategy.setAppPackageName(packageName);
            // onCrashHandleStart hands the callback's map back to the SDK. It is synchronized so
            // crashes on several threads pass through the callback one at a time, and callback
            // must be non-null for this to work at crash time.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                             String errorMessage,
                                                             String errorStack) {
                    return callback.buildCrashExtras(crashType, errorType, errorMessage, errorStack);
                }
            });
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The app id comes from a decoded key in the manifest meta-data. If metaData is null
            // the exception is caught below like any other, printed, and the SDK stays
            // uninitialized.
            String appId = appInfo.metaData.getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 初始化bugly
            CrashReport.initCrashReport(context, appId, debug, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报异常
    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    public static String readProcessName(int pid) {
        BufferedReader in = null;
        try {
            // The file path places the pid between two decoded pieces; only the first line is
            // read, and it is trimmed when non-empty.
            String path = StringDecoder.decode(new byte[]{}, new byte[]{}) + pid + StringDecoder.decode(new byte[]{}, new byte[]{});
            in = new BufferedReader(new FileReader(path));
            String processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void triggerAnrCrash(){
        CrashReport.testANRCrash();
    }

    /**
     * Supplies key-value extras for each crash from the SDK's crash type and error details.
     */
    public static interface CrashCallback {

        Map<String, String> buildCrashExtras(int crashType, String errorType,
                                             String errorMessage, String errorStack);

    }


}
