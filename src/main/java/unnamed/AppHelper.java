/*
 * Static Android helpers covering device identifiers, a persisted random ID, permission checks,
 * installed-app listing, APK install, text sharing, opening the app settings screen and two
 * permission dialogs. Several methods get the Application through getApplication, which reads it
 * from the ConfigProvider singleton, so that provider chain is state they all share. The location,
 * storage, camera and phone checks each pass one decoded string to isPermissionGranted. That
 * method may answer from ExternalPropertyStore when FeatureSwitch is on, and otherwise falls back
 * to SystemHelper. Dialog button handlers report each click to SensorsDataAutoTrackHelper after
 * doing their own work.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppHelper {

    /**
     * Private so the class is only used through its static methods.
     */
    private AppHelper() {
    }

    /**
     * 产生随机字符串
     */
    private static String generateRandomId() {

        // The ID is the current epoch millisecond count followed by five random decimal digits.
        // For example, millis 123 with draws 4, 0, 2, 8, 1 gives "12340281".
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(String.valueOf(System.currentTimeMillis()));
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            stringBuffer.append(random.nextInt(10));
        }
        return stringBuffer.toString();
    }

    /**
     * 返回设备的ID、Mac
     */
    public static String[] getDeviceInfo(Context context) {
        // Both slots start null, and a null context returns {null, null}. An exception from
        // DeviceConfig is swallowed, so if getMac throws after getDeviceId succeeded, only ids[0]
        // is filled. Callers must null-check each element.
        String[] ids = new String[2];
        if (context != null) {
            try {
                ids[0] = DeviceConfig.getDeviceId(context);
                ids[1] = DeviceConfig.getMac(context);
            } catch (Exception ignored) {
            }
        }
        return ids;
    }

    public static void installApk(String fileSavePath, Context context) {
        // The action, and the type passed to IntentFileHelper.attachFile, are decoded at runtime.
        // NEW_TASK is set because the given context need not be an Activity. The file is not
        // checked for existence here.
        Intent install = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(fileSavePath);
        IntentFileHelper.attachFile(context, install,
                StringDecoder.decode(new byte[]{}, new byte[]{}), file, false);
        // The launch goes through SystemHelper.startActivitySafely rather than calling
        // context.startActivity directly.
        SystemHelper.startActivitySafely(context, install);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // When FeatureSwitch is off, the answer comes straight from the fallback at the end of the
        // method.
        if (FeatureSwitch.isEnabled()) {
            // 根据权限名选择对应的配置项
            int index = -1;
            // The case constants are String.hashCode values. Each branch re-checks with equals, so
            // a different string with the same hash leaves index at -1. Four names map to indexes
            // 0 to 3, and any other string also stays at -1.
            switch (permission.hashCode()) {
                case -973170826:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (permission.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }
            // Each index reads its own key from ExternalPropertyStore with a decoded default.
            // Index -1 leaves permResult as the empty string.
            String permResult = "";
            switch (index) {
                case 0:
                    permResult = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 1:
                    permResult = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 2:
                    permResult = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                case 3:
                    permResult = ExternalPropertyStore.getInstance().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    break;
                default:
                    break;
            }
            // The stored value is compared against two decoded markers: the first forces true and
            // the second forces false. Any other value, including the empty result for an unknown
            // permission, drops through to the fallback.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permResult)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(permResult)) {
                return false;
            }
        }
        // Fallback result: SystemHelper.isAppInstalled called with the context and the same
        // permission string.
        return SystemHelper.isAppInstalled(context, permission);
    }

    public static boolean hasLocationPermission() {
        return isPermissionGranted(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void showRationaleDialog(Activity activity, String message, PermissionUtils.OnRationaleListener.ShouldRequest listener) {
        // The positive button answers listener.again(true) and the negative answers again(false),
        // each followed by the tracking call. The dialog keeps the builder's default
        // cancelability, so dismissing it with back or an outside touch calls neither handler.
        new AlertDialog.Builder(activity)
                // 标题
                .setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}))
                // 内容
                .setMessage(message)
                // 肯定按钮
                .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // 批准申请
                        listener.again(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                // 否定按钮
                .setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // 拒绝申请
                        listener.again(false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    public static Map<String, String> getUserAppNames(Context context) {
        // Returns an empty map for a null context. Keys are package names and values are labels;
        // being a HashMap, the map does not keep install order.
        Map<String, String> packageMap = new HashMap<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                // A zero FLAG_SYSTEM bit marks a non-system app; system apps are skipped.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String packageName = packageInfo.packageName;
                    CharSequence appName;
                    appName = packageManager.getApplicationLabel(packageInfoList.get(i).applicationInfo);
                    // Apps whose label equals the package name are left out, such as an app
                    // without its own label, whose label then falls back to its package name.
                    if (!appName.equals(packageName)) {
                        packageMap.put(packageName, String.valueOf(appName));
                    }
                }
            }
        }
        return packageMap;
    }

    public static boolean hasStoragePermission() {
        return isPermissionGranted(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * 提示获取权限
     */
    public static void showMessageDialog(Context context, String message, final boolean finishActivity) {
        // Both buttons dismiss the dialog and, when finishActivity is true, finish the Activity
        // resolved from the context if there is one. The positive button then also opens the app
        // settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setMessage(message);

        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishActivity) {
                    Activity activity = ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finishActivity) {
                    Activity activity = ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Settings opens after the finish because openAppSettings uses the Application
                // context with NEW_TASK and does not need the finished Activity.
                AppHelper.openAppSettings();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons, and the finish
        // logic always runs.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 获取持久化的id
     *
     * @return String
     */
    public static String getPersistentId() {
        // The ID is read under a decoded key with "" as the default. A missing key and an empty
        // stored value both lead to a new ID being generated, saved and returned; later calls
        // return the saved value.
        PreferenceStore2 store = PreferenceStore2.getAdPrefs(getApplication());
        String persistentId = store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(persistentId)) {
            persistentId = generateRandomId();
            store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), persistentId);
            // The write is committed asynchronously, and the new ID is returned without waiting
            // for it.
            store.commitAsync();
        }
        return persistentId;
    }

    public static Application getApplication() {
        // Resolved through the ConfigProvider singleton on every call rather than cached here.
        return ConfigProvider.getInstance().getAppContextProvider().getAppContext();
    }

    /**
     * Plain pass-through to StringDecoder.decode, so callers can decode through AppHelper.
     */
    public static String decode(byte[] data, byte[] key) {
        return StringDecoder.decode(data, key);
    }

    /**
     * 提示，然后退出到app设置界面
     */
    public static void showSimpleDialog(Context context, String message) {
        // Same dialog with finishActivity false: the current Activity stays open, and the positive
        // button still opens the app settings screen.
        showMessageDialog(context, message, false);
    }

    public static boolean hasCameraPermission(Context context) {
        return isPermissionGranted(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 通过选择器分享
     */
    public static void shareText(String lInk, String title) {
        // The action, extra keys and MIME type are decoded at runtime, and the title and link go
        // into two separate extras. The chooser gets a null title. NEW_TASK is required because it
        // is started from the Application context rather than an Activity.
        Intent shareIntent = new Intent();
        shareIntent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), title);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), lInk);
        shareIntent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent chooser = Intent.createChooser(shareIntent, null);
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooser);
    }

    public static boolean hasPhonePermission() {
        return isPermissionGranted(getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 打开当前应用的设置
     */
    public static void openAppSettings() {
        Context context = AppHelper.getApplication();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The data URI is a decoded prefix followed by this app's package name, so the settings
        // screen targets the current app.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
