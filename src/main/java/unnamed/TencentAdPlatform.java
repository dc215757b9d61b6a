/*
 * Ad platform module for the Tencent GDT SDK that resolves an app id, initializes the SDK and
 * reports platform capabilities. onInit takes the app id from the config, or failing that from the
 * first entry of a source list, and skips SDK init and markInitialized when neither yields one. On
 * the first activity resume while isEnabled is set, it requests any of three permissions not yet
 * granted, then clears the flag so the request is not repeated. reportState forwards the caller's
 * consent flag to GlobalSetting.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告平台
 */
public class TencentAdPlatform extends BaseModule {

    private String appId;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions(Activity activity) {
        List<String> pending = new ArrayList<>();
        // A result of 0 is PERMISSION_GRANTED, so any other value adds the permission to the
        // pending list.
        if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            pending.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            pending.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != 0) {
            pending.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Only permissions not yet granted are asked for; the request code 1024 comes back in the
        // activity's permission result callback.
        if (pending.size() > 0) {
            String[] permissions = new String[pending.size()];
            pending.toArray(permissions);
            activity.requestPermissions(permissions, 1024);
        }
    }

    @Override
    public void onInit(Context app, AdConfig config) {
        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
        appId = config.getAppId();
        if (TextUtils.isEmpty(appId)) {
            // Fallback when the config carries no app id: the first entry of the source list under
            // this platform's name is used.
            List<String> settings = config.getSourceList(name);
            if (settings != null && settings.size() > 0) {
                appId = settings.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Without an app id the SDK is never initialized and the module is not marked
            // initialized.
            return;
        }
        // This global setting is applied before GDTAdSdk.init.
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        GDTAdSdk.init(app, appId);
        MultiProcessFlag.setMultiProcess(true);
        markInitialized();
    }

    @Override
    public String getId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getVersion() {
        return 30002;
    }

    public String getAppId() {
        LogHelper.info(null, getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + appId);
        return appId;
    }

    @Override
    public boolean isAvailable(int priority) {
        boolean ok = false;

        // Only priority 6 reports the platform as available; every other value returns false.
        if (priority == 6) {
            ok = true;
        }

        return ok;
    }

    @Override
    public boolean hasFeature(int featureType) {
        boolean has = false;
        // Only feature types 6 and 12 are reported as supported.
        if (featureType == 6 || featureType == 12) {
            has = true;
        }
        return has;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (isEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions(activity);
        }
        // Cleared on every resume, including below API 23, so the permission request happens at
        // most once per enabled period.
        isEnabled = false;
    }

    @Override
    public String getExtra() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void reportState(boolean enabled) {
        // The caller's flag is passed directly as the SDK's privacy-consent setting.
        GlobalSetting.setAgreePrivacyStrategy(enabled);
        LogHelper.warn(null, getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + enabled);
    }
}
