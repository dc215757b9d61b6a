package unnamed;

import android.content.Context;

/**
 * The base of the app server's clients (ApiClient2, JsonRequestClient, LoginApi): the application context and the
 * parts that a client puts into its request URLs (DeviceInfoHelper.buildSignedParam adds the host setting).
 */
public abstract class BaseClient {
    protected final Context context;

    public BaseClient(Context context) {
        this.context = context;
    }

    /** The client's service in the paths; a client gives its own. */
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
        return getClass().getSimpleName();
    }

    public String getDeviceIdentifier() {
        return DeviceInfoHelper.getDeviceIdentifier();
    }
}
