/*
 * Initializes the KsAdSDK library from an AdConfig in onInit and then marks the module
 * initialized. The app id is the config's video key, or else the first entry of a source list
 * looked up by a decoded key. With neither, it logs an error and stops. The SDK is given a
 * controller that supplies device values and returns false for OAID, phone-state and package-list
 * access.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public class KuaishouAdInitializer extends BaseModule {
    @Override
    public void onInit(final Context context, AdConfig adConfig) {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String appId = adConfig.getVideoKey();
        String appKey = adConfig.getRewardKey();
        String appWebKey = adConfig.getNativeKey();
        // A null or empty list leaves appId empty, which the next check catches.
        if (TextUtils.isEmpty(appId)) {
            List<String> ids = adConfig.getSourceList(key);
            if (ids != null && ids.size() > 0) {
                appId = ids.get(0);
            }
        }
        // Returning here skips markInitialized, so the module stays uninitialized.
        if (TextUtils.isEmpty(appId)) {
            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Null app and web keys become empty strings, so the builder never gets null. Debug
        // follows the config's test mode.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(adConfig.getVersionName())
                .showNotification(true)
                .debug(adConfig.isTestMode())
                .appKey(appKey == null ? "" : appKey)
                .appWebKey(appWebKey == null ? "" : appWebKey)
                .customController(new KsCustomController() {
                    @Override
                    public String getAndroidId() {
                        return DeviceInfoUtils3.getUserAgent(context);
                    }

                    @Override
                    public String getImei() {
                        return DeviceInfoUtils3.getImei(context);
                    }

                    @Override
                    public String getOaid() {
                        return SdkCore.getParamsBuilder().getOaid();
                    }

                    @Override
                    public boolean canUseOaid() {
                        return false;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }
                })
                .build());
        // Runs only after KsAdSDK.init returns, so an exception from init leaves the module
        // unmarked.
        markInitialized();
    }

    @Override
    public String getId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void reportState(boolean state) {
        super.reportState(state);
        KsAdSDK.setPersonalRecommend(state);
    }

    @Override
    public boolean isAvailable(int feature) {
        return false;
    }

    @Override
    public boolean hasFeature(int feature) {
        // Only codes 1 and 2 count; hasFeature(3) is false, and isAvailable is false for every
        // code.
        return feature == 1 || feature == 2;
    }
}
