package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.List;

/**
 * 百度广告初始化
 */
public class AdSdkInitializer2 extends BaseModule {

    private static final String sdkName = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public void onInit(Context context, AdConfig adConfig) {
        String appSid = adConfig.getInterstitialId();
        if (TextUtils.isEmpty(appSid)) {
            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        String processName = AppUtils3.getProcessName(context);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !context.getPackageName().equals(processName)){
            WebView.setDataDirectorySuffix(processName);
        }

        // 仅在属于本应用的进程中初始化广告SDK
        if (processName != null && processName.startsWith(context.getPackageName())) {
            // SDK初始化
            initBaiduAds(context, adConfig);
            markInitialized();
        }
        // 初始化OAID获取
        try {
            int code = MdidSdkHelper.InitSdk(SdkCore.getApplication(), true, (supported, supplier) -> onOaidReceived(supported, supplier));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            int myPid = android.os.Process.myPid();

            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == myPid) {
                    return processInfo.processName;
                }
            }
            return null;
        }
    }

    /**
     * 初始化百度联盟广告
     *
     * @param context  上下文
     * @param adConfig 广告配置
     */
    private void initBaiduAds(Context context, AdConfig adConfig) {
        new BDAdConfig.Builder()
                .setAppName(adConfig.getVersionName())
                .setAppsid(adConfig.getInterstitialId())
                .build(context.getApplicationContext())
                .init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
    }

    private static final String permissionFlagKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static void onOaidReceived(boolean supported, IdSupplier supplier) {
        if (supplier != null) {
            String oaid = supplier.getOAID();
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + oaid);
        }
    }

    /*按权限授予情况设置百度SDK的权限选项*/
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        if ((activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED)
        ) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PreferenceStore store = new PreferenceStore(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!store.getBoolean(permissionFlagKey, false)) {
            store.putBoolean(permissionFlagKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (isEnabled) {
            // 只在标志仍为 true 时设置一次权限选项
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(activity);
            }
        }
        isEnabled = false;
    }

    @Override
    public String getId() {
        return sdkName;
    }

    @Override
    public boolean hasFeature(int actionPoint) {
        return actionPoint == 6 || actionPoint == 5;
    }

    @Override
    public boolean isAvailable(int actionPoint) {
        return true;
    }
}
