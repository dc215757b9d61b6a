/*
 * Supplies fixed app and device values to callers of AppInfoProvider. Only getApplication returns
 * state, the Application passed to the constructor. The other getters return a StringDecoder
 * result, an empty literal, null or a numeric constant, so results do not change between calls.
 * getMetaData uses a decoded key to read a manifest meta-data entry through MetaDataUtils.
 * getVersionName falls back to getDefaultValue when its decoded value is empty.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;

public class DefaultAppInfo implements AppInfoProvider {
    /**
     * Set once by the constructor and returned unchanged by getApplication; nothing else in this
     * class reads it.
     */
    private Application context;

    /**
     * The Application is stored as given with no null check, so a null argument makes
     * getApplication return null.
     */
    public DefaultAppInfo(Application context) {
        this.context = context;
    }

    @Override
    public String getChannelId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppVersion() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getForbiddenCode() {
        // Comes from the shared AppConstants3 table, so changing it there changes what every
        // provider user sees here.
        return AppConstants3.ERROR_CODE_FORBIDDEN;
    }

    @Override
    public String getDeviceId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecretKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getUserId() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getServerUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getConfigString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getDefaultValue() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Application getApplication() {
        return context;
    }

    @Override
    public int getMaxRetryCount() {
        // Also read from AppConstants3 rather than held here, so retry limits stay in one place.
        return AppConstants3.MAX_RETRY_COUNT;
    }

    @Override
    public String getPackageName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getBuildType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getMetaData() {
        // The decoded string is the meta-data key, and MetaDataUtils looks it up in the
        // application's manifest entries, so the result depends on the installed package, not on
        // this class.
        return MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public String getOaid() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Float getDensityScale() {
        // Returns a boxed Float of zero through autoboxing, so callers get a non-null object even
        // though the return type allows null.
        return 0f;
    }

    @Override
    public String getVersionName() {
        // The decoded value is computed twice, once for the emptiness test and once for the
        // return. When it is null or empty, TextUtils.isEmpty sends the call to getDefaultValue
        // instead.
        return TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? getDefaultValue()
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAppSecret() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getBrand() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getModel() {
        // Returns the empty literal rather than null, so callers can use it without a null check;
        // most plain getters below follow the same pattern.
        return "";
    }

    @Override
    public String getManufacturer() {
        return "";
    }

    @Override
    public int getFlavorCode() {
        // A flavor code of zero is returned unconditionally.
        return 0;
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getTimeZone() {
        return "";
    }

    @Override
    public String getCarrier() {
        return "";
    }

    @Override
    public String getNetworkType() {
        return "";
    }

    @Override
    public String getScreenSize() {
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getMac() {
        return "";
    }

    @Override
    public String getAndroidId() {
        return "";
    }

    @Override
    public String getSerial() {
        return "";
    }

    @Override
    public String getIpAddress() {
        return "";
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public String getReferer() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public int getImageQuality() {
        // A fixed quality value of 100 is handed to callers.
        return 100;
    }

    @Override
    public String getPlatform() {
        return "";
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getCookie() {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getProxy() {
        // Returns null rather than empty, unlike most string getters here, so callers must check
        // for null before using the proxy value.
        return null;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getPartner() {
        return "";
    }

    @Override
    public String getCampaign() {
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getFingerprint() {
        // Also returns null, so callers that concatenate or compare this value need a null check.
        return null;
    }

    @Override
    public String getExtraParam() {
        return "";
    }

    @Override
    public String getSignature() {
        return "";
    }

    @Override
    public String getAccessKey() {
        return "";
    }

    @Override
    public String getRenderTag() {
        return "";
    }

    @Override
    public String getVendor() {
        return "";
    }

    @Override
    public String getEnvironment() {
        return "";
    }

    @Override
    public String getProductId() {
        return "";
    }

    @Override
    public String getBundleId() {
        return "";
    }

    @Override
    public String getFirmware() {
        return "";
    }

    @Override
    public String getAppSignature() {
        return "";
    }

    @Override
    public String getCertFingerprint() {
        return "";
    }

    @Override
    public String getDomain() {
        return "";
    }

    @Override
    public String getRegionCode() {
        return "";
    }

    @Override
    public String getLogTag() {
        return "";
    }

    @Override
    public long getTimeoutMs() {
        // 600_000 milliseconds is 600 seconds, so the timeout is ten minutes.
        return 600_000L;
    }

    @Override
    public String getBuildId() {
        return "";
    }

    @Override
    public String getExtraInfo() {
        return "";
    }
}
