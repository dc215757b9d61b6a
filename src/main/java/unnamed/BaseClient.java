/*
 * The defaults form a chain: getHost returns getBaseUrl, which returns getServiceName, and
 * getAppKey also returns getServiceName. Overriding getServiceName alone therefore changes all of
 * them.
 */
package unnamed;

import android.content.Context;

public abstract class BaseClient {
    protected final Context context;

    public BaseClient(Context context) {
        this.context = context;
    }

    public String getServiceName() {
        return "";
    }

    public String getBaseUrl() {
        return getServiceName();
    }

    public String getHost() {
        return getBaseUrl();
    }

    public String getAppKey() {
        return getServiceName();
    }

    public String getRequestTag() {
        // The tag is the simple name of the runtime subclass, not of BaseClient.
        return getClass().getSimpleName();
    }

    public String getDeviceIdentifier() {
        return DeviceInfoHelper.getDeviceIdentifier();
    }
}
