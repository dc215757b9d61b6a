/*
 * Decides whether to show the account-logout tip and caches the account status that drives it.
 * showLogoutTip first asks AccountStatusManager whether a popup is already showing. If not,
 * checkStatus answers from a stored boolean when it is true, and otherwise loads status JSON
 * through the FeedListLoader. In that case applyStatus persists three fields via saveSettings
 * before reporting the flag, and LogoutTipActivity is started only when the flag comes back true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class AccountLogoutManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountLogoutManager instance;
    private static final String prefKey = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );
    /**
     * Loader built on the application context; local PreferenceStore variables named store shadow
     * it in several methods.
     */
    private final FeedListLoader store;

    private AccountLogoutManager(Context context) {
        store = new FeedListLoader(context.getApplicationContext());
    }

    /**
     * The context argument only matters on the first call; later calls return the existing
     * instance whatever context they pass.
     */
    public static AccountLogoutManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountLogoutManager.class) {
                if (instance == null) {
                    instance = new AccountLogoutManager(context);
                }
            }
        }
        return instance;
    }

    private void applyStatus(StatusCallback callback, JSONObject jsonObject) {
        boolean result = jsonObject.optBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false);
        boolean registerShow = jsonObject.optBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false);
        // The time is read only when the flag is true; otherwise 0 is stored, so a false flag also
        // clears the saved time.
        long cancelTime = result ? jsonObject.optLong(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), 0L) : 0L;
        saveSettings(result, registerShow, cancelTime);
        callback.onResult(result);
    }

    public void showLogoutTip(Activity activity) {
        AccountStatusManager.getInstance().checkPopup(new ResultCallback3() {
            @Override
            public void onResult(boolean isShow) {
                if (isShow) {
                    return;
                }
                // Runs only when checkPopup reports false; a true result returns without checking
                // status.
                checkStatus(cancel -> {
                    if (cancel) {
                        LogoutTipActivity.start(activity);
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void saveSettings(boolean cancel, boolean registerShow, long deletionTime) {
        PreferenceStore store = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        store.putBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), cancel);

        store.putBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), registerShow);
        store.putLong(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), deletionTime);
    }

    public void requestInfo(ApiCallbacks.SuccessCallback<JSONObject> success,
                            ApiCallbacks.ErrorCallback error) {
        store.refreshList(success, error);
    }

    public boolean isEnabled() {
        PreferenceStore store = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        return store.getBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false);
    }

    public void checkStatus(StatusCallback callback) {
        PreferenceStore store = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        boolean result = store.getBoolean(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), false);
        if (result) {
            callback.onResult(true);
        } else {
            // A stored true answers at once without a request. False triggers a load with no error
            // handler, so the callback is reached only through applyStatus. this.store is required
            // because the local store shadows the field.
            this.store.loadMore(jsonObject -> applyStatus(callback, jsonObject), null);
        }
    }

    public interface StatusCallback {
        void onResult(boolean isEnabled);
    }
}
