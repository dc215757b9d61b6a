/*
 * Extends AppContextProvider with a version code, a channel name, an asynchronous agreement check
 * and an app status query.
 */
package unnamed;

import android.content.Context;

public interface AppInfoProvider2 extends AppContextProvider {
    int getVersionCode(Context context);

    String getChannelName();

    void checkAgreement(Context context, LoadCallback<Boolean> loadCallback);

    int getAppStatus(Context context);
}
