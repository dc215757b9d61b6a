/*
 * Starts a Weixin login for the given version and reports the outcome through LoginCallback.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public interface LoginProvider {
    void loginWeixin(String version, Context context, LoginCallback loginCallback);
}
