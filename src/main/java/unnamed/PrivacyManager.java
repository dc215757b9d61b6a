/*
 * Singleton that decides whether to show the privacy-policy dialog and stores the outcome. The
 * constructor loads the revoked flag and a config URL from a PreferenceStore. requestPrivacy
 * finishes at once when the flag is set. Otherwise it either shows the dialog or sets the flag,
 * guided by SdkCore config, needsAgreement, and ConfigManager's cached text or a fresh config
 * request. The dialog's first callback sets the flag, so later calls skip the dialog. fetchConfig
 * loads a JSON config from the stored URL and may show a change dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.pack.activity.LogoutTipActivity;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog;

import org.json.JSONObject;

public class PrivacyManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile PrivacyManager instance;
    /**
     * When true, requestPrivacy and shouldShowPolicy skip the dialog; it is loaded at construction
     * and set by markRevoked.
     */
    private boolean revoked;
    private String configUrl;
    private String uniqueId;
    private boolean personalizedEnabled = false;
    private PreferenceStore storage;
    private ConfigManager userManager = ConfigManager.getInstance();

    private PrivacyManager() {
        Application application = SdkCore.getApplication();
        storage = new PreferenceStore(application, StringDecoder.decode(new byte[]{},new byte[]{}));
        this.revoked = storage.getBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
        this.configUrl = storage.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    public String getUniqueId() {
        // Re-read from storage on each call; an empty value is replaced by a new IdGenerator id
        // that is written back, so later calls return the same id.
        uniqueId = storage.getString(StringDecoder.decode(new byte[]{},new byte[]{}));
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = IdGenerator.buildRequestId();
            storage.putString(StringDecoder.decode(new byte[]{},new byte[]{}), uniqueId);
        }
        return uniqueId;
    }

    public boolean isPersonalizedEnabled() {
        return personalizedEnabled;
    }

    public void setPersonalized(boolean enabled, boolean flushEvents) {
        boolean prev = personalizedEnabled;
        personalizedEnabled = enabled;
        // Only a change from true to false acts. Tracking is disabled and pending stats are
        // flushed. If flushEvents is set and ConfigManager has no stored enabled state, a config
        // request runs whose result is ignored.
        if (prev && !enabled) {
            EventTracker3.getInstance().setEnabled(enabled);
            StatsReporter.getInstance(SdkCore.getApplication()).flushPending(enabled);
            if (flushEvents && !ConfigManager.getInstance().isStoredEnabled()) {
                ConfigManager.getInstance().requestConfig(new ResultCallback4() {
                    @Override
                    public void onResult(AdResponseBean response) {

                    }
                }, true);
            }
        }
    }

    public boolean isRevoked() {
        return revoked;
    }

    public void requestPrivacy(Activity activity, StatusListener listener) {
        // When AccountStatusManager reports its notice shown, the activity and listener go to it
        // and no dialog is shown here.
        if (AccountStatusManager.getInstance().isNoticeShown()) {
            AccountStatusManager.getInstance().bindActivity(activity, listener);
            return;
        }
        if (revoked) {
            listener.onFinished();
            return;
        }
        // Order of checks: config requiring privacy forces the dialog; with no cached text a
        // config request decides; otherwise the cached enabled state decides. Example: cached text
        // set, needsAgreement true, isEnabled false gives the flag set and the listener finished
        // with no dialog.
        if (SdkCore.getConfig().isPrivacyRequired()) {
            showPrivacyDialog(activity, listener);
            DeviceIdManager.recordLaunchTime(2000L);
        } else if (TextUtils.isEmpty(userManager.getCachedText())) {
            this.userManager.requestConfig(new ResultCallback4() {
                @Override
                public void onResult(AdResponseBean response) {
                    // When agreement is needed, the response's enabled state picks the dialog or
                    // setting the flag; otherwise the dialog always shows.
                    if (needsAgreement()) {
                        if (response.isEnabled()) {
                            showPrivacyDialog(activity, listener);
                        } else {
                            revokePrivacy(PrivacyManager.this);
                            listener.onFinished();
                        }
                    } else {
                        showPrivacyDialog(activity, listener);
                    }
                }
            }, false);
        } else if (needsAgreement()) {
            if (userManager.isEnabled()) {
                showPrivacyDialog(activity, listener);
            } else {
                markRevoked();
                listener.onFinished();
            }
        } else {
            showPrivacyDialog(activity, listener);
        }
    }

    public static void showPolicyFlow(PrivacyManager userPrivacyManager, Activity activity, StatusListener listener) {
        userPrivacyManager.showPrivacyDialog(activity, listener);
    }

    public static void revokePrivacy(PrivacyManager userPrivacyManager) {
        userPrivacyManager.markRevoked();
    }

    public static void logout(PrivacyManager userPrivacyManager, Activity activity) {
        userPrivacyManager.exitApp(activity);
    }

    public void showRevokeDialog(Activity activity) {
        // The first callback does nothing; the second notifies the config's event listener when
        // one exists, then runs exitApp, which ends the process.
        RevokePrivacyPolicyDialog.show(activity, () -> {
        }, new Runnable() {
            public final void run() {
                AdConfig config = SdkCore.getConfig();
                if (!(config == null || config.getEventListener() == null)) {
                    config.getEventListener().onFinish();
                }
                logout(PrivacyManager.this, activity);
            }
        });
    }

    /**
     * Returns false when the cached text matches any whitelist entry, and otherwise true unless
     * the config has a nonzero retry limit; a null config gives true. Example: whitelist [a, b]
     * with cached b gives false; no match with limit 3 gives false; no match with limit 0 gives
     * true.
     */
    public boolean needsAgreement() {
        AdConfig config = SdkCore.getConfig();
        boolean showNow = true;
        if (config != null) {
            if (!(config.getWhiteList() == null || TextUtils.isEmpty(userManager.getCachedText()))) {
                for (String m : config.getWhiteList()) {
                    if (userManager.getCachedText().equals(m)) {
                        return false;
                    }
                }
            }
            if (config.getRetryLimit() != 0) {
                showNow = false;
            }
        }
        return showNow;
    }

    /**
     * False once the flag is set; otherwise the config's enabled state decides only when agreement
     * is needed.
     */
    public boolean shouldShowPolicy(AdResponseBean cfg) {
        if (revoked) {
            return false;
        }
        if (needsAgreement()) {
            return cfg.isEnabled();
        }
        return true;
    }

    private void showPrivacyDialog(Activity activity, StatusListener listener) {
        // AccountStatusManager is asked first. If it reports handled, the listener is bound to it;
        // otherwise the policy dialog is built, and status 0 is reported before it shows.
        AccountStatusManager.getInstance().checkPopup(new ResultCallback3() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(boolean handled) {
                if (handled) {
                    AccountStatusManager.getInstance().bindActivity(activity, listener);
                } else {
                    final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                    listener.onStatusChanged(0);
                    // The first callback sets the flag and turns personalization off, which acts
                    // only if it was on. It then reports status 1 and finishes the listener. The
                    // second only reports status 2 and does not finish the listener.
                    dialog.show(new Runnable() {
                                    @Override
                                    public final void run() {
                                        revokePrivacy(PrivacyManager.this);
                                        PrivacyManager.this.setPersonalized(false, true);
                                        listener.onStatusChanged(1);
                                        listener.onFinished();
                                    }
                                },
                            new Runnable() {
                                public final void run() {
                                    listener.onStatusChanged(2);
                                }
                            });
                }
            }
        });
    }

    private void markRevoked() {
        this.revoked = true;
        this.storage.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), true);
    }

    private void exitApp(Activity activity) {
        this.storage.putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
        this.storage.putString(StringDecoder.decode(new byte[]{},new byte[]{}), null);
        LogoutTipActivity.logoutOperating(activity);
        AccountStatusManager.getInstance().setNoticeShown(false);
        AccountStatusManager.getInstance().onPopupFinished(false);
        ActivityUtils.finishAllActivities();
        // Runs 100 ms later on the main thread, after every activity has been asked to finish.
        ThreadUtils2.postMainDelayed(() -> System.exit(0), 100L);
    }

    private void applyConfig(Activity activity, JSONObject object) {
        // The change dialog shows only when the boolean is true. The URL is stored in memory and
        // in storage even when empty, since optString yields an empty string for a missing key.
        boolean show = object.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
        String url = object.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        String l = object.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        this.configUrl = url;
        if(show){
            PrivacyPolicyVChangeDialog.show(activity, l);
        }
        this.storage.putString(StringDecoder.decode(new byte[]{},new byte[]{}), url);
    }

    public void fetchConfig(Activity activity) {
        StandardChecker.markItemChecked(1);
        // Errors are ignored, so configUrl stays unchanged when the request fails.
        NetworkClient.getInstance().requestJson(configUrl, object -> applyConfig(activity, object), error -> {
        });
    }

    public int getVersionCode() {
        return 0;
    }
}
