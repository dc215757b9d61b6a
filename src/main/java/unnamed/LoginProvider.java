package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/** The app's WeChat sign-in as its screens start it (LoginManager). */
public interface LoginProvider {
    void loginWeixin(String version, Context context, LoginCallback loginCallback);
}
