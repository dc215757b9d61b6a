/*
 * Exposes static helpers that a dsbridge JavaScript bridge can call, reading parameters from a
 * JSONObject and usually returning or completing with a JSON string. Download calls fill an
 * UpdateInfo, configure an AdRequestBuilder with a file provider, task and optional notifier, then
 * hand both to AdEventDispatcher.runTask. Asynchronous results go back through CompletionHandler,
 * where setProgressData can be called any number of times and complete ends the exchange. The
 * loading dialog helpers hold no state of their own: the caller keeps the dialog that
 * showLoadingDialog returns and passes it back on later calls and to dismissLoadingDialog. Every
 * JSON key and most literal strings come from StringDecoder.decode rather than being written
 * inline.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public final class JsBridgeApi {

    /**
     * Serializes whatever the user service returns with fastjson, so the shape of the JSON follows
     * that object's properties.
     */
    public static String getUserInfoJson() {
        Object userInfo = ComponentManager.Companion.getInstance().getUserService().getUserInfo();
        return JSON.toJSONString(userInfo);
    }

    /**
     * Despite the name, the result is the notch height reported by StatusBarUtils4, converted to
     * dp by DensityUtils2.
     */
    public static double getDisplayScale(Activity activity) {
        return DensityUtils2.toDp(StatusBarUtils4.getNotchHeight(activity));
    }

    /**
     * The system service name is decoded at runtime and the result cast to ConnectivityManager; a
     * missing service yields null rather than an exception.
     */
    public static NetworkInfo getActiveNetwork() {
        ConnectivityManager conn = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (conn == null) {
            return null;
        }
        return conn.getActiveNetworkInfo();
    }

    /**
     * Starts a download-and-install job. The version name defaults to the current time in
     * milliseconds, so calls without one get a different name each time.
     */
    public static void downloadAndInstall(JSONObject config) {
        boolean force = config.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        String updateUrl = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String versionName = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setForced(force);
        updateInfo.setUpdateUrl(updateUrl);
        updateInfo.setVersionName(versionName);
        // 下载保存文件及安装
        AdRequestBuilder builder = AdRequestBuilder.newBuilder();
        builder.setFileProvider(new DiskCacheFileProvider());
        // Only non-forced updates get a DownloadNotifier; a forced update runs with no notifier
        // set at all.
        if (!force) {//如果强制更新，不需要实时的进度通知
            builder.setNotifier(new DownloadNotifier());
        }
        builder.setInstallCreator(new NotificationInstallCreator());
        builder.setTask(new NoOpTask());

        AdEventDispatcher.getInstance().runTask(updateInfo, builder);
    }

    /**
     * Reports which of the listed files already sit in the local cache as valid APKs. If the list
     * is missing the method returns without ever calling the callback, so the JavaScript side gets
     * no answer.
     */
    public static void checkDownloadedFiles(JSONObject config, final CompletionHandler callback) {

        final JSONArray files = config.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (files == null) {
            return;
        }
        final int length = files.length();
        // The directory scan and APK validation run on TaskRunner's executor, so the callback
        // completes on a background thread.
        TaskRunner.getExecutor().execute(() -> {
            try {
                JSONArray result = new JSONArray();

                for (int i = 0; i < length; i++) {
                    JSONObject file = files.getJSONObject(i);
                    String downloadUrl = file.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // The version name falls back to the download URL, so an entry with only a URL
                    // is still matched by a cache name derived from that URL.
                    String versionName = file.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), downloadUrl);
                    String fileName = file.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // The decoded default file name means every entry without one is looked up in
                    // the same cache directory.
                    File cache = DiskCache.getCacheFile(fileName);
                    File[] all = cache.listFiles();
                    if (all != null) {
                        for (File f : all) {
                            String cacheName = DiskCache.toCacheName(versionName);
                            // An entry counts only if a plain file carries exactly the cache name
                            // derived from its version; the loop stops at the first such name, and
                            // the whole entry object is appended only when that file passes the
                            // APK check.
                            if (f.getName().equals(cacheName) && !f.isDirectory()) {

                                boolean isValid = AppUtils2.isApkValid(AppHelper.getApplication(), f.getAbsolutePath());
                                if (isValid) {
                                    result.put(file);
                                }

                                break;
                            }
                        }
                    }

                }

                JSONObject json = new JSONObject();
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                // Completes once with an object holding the matching entries under one key; an
                // empty array means nothing usable was found.
                callback.complete(json.toString());
            } catch (Exception e) {
                // Any failure, such as a non-object entry in the array, is only logged and the
                // callback is never completed.
                e.printStackTrace();
            }

        });


    }


    /**
     * Downloads one file into a DiskCache named by the file name, without installing it, and
     * streams progress to the JavaScript side.
     */
    public static void downloadFile(JSONObject config, final CompletionHandler callback) {
        String downloadUrl = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String versionName = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), downloadUrl);
        String fileName = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // An empty URL returns before any task is built, again without calling the callback.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setForced(false);
        updateInfo.setUpdateUrl(downloadUrl);
        updateInfo.setVersionName(versionName);
        // 下载保存文件
        AdRequestBuilder builder = AdRequestBuilder.newBuilder();
        builder.setFileProvider(new DiskCache(fileName));
        builder.setTask(new NoOpTask());

        // The notifier turns download events into status codes: 0 on start and 1 during progress
        // go through setProgressData, while 2 on save and -1 on error go through complete, which
        // ends the exchange.
        builder.setNotifier(new ListenerBridge(new DownloadCallback() {
            @Override
            public void onStart() {
                JSONObject data = new JSONObject();

                try {
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setProgressData(data.toString());
            }

            @Override
            public void onFileSaved(File file) {
                JSONObject data = new JSONObject();

                try {
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.complete(data.toString());
            }

            @Override
            public void onProgress(long current, long total) {
                JSONObject data = new JSONObject();
                // Progress is a fraction, so 512 of 1024 bytes gives 0.5 and 50.0 is passed to the
                // decoded format string. With a total of 0 and some bytes read the division gives
                // infinity, which takes the first branch.
                double progress = (double) current / total;
                String desc;
                // Values above 1, where more bytes than the total have arrived, get a fixed
                // decoded description instead of a formatted percentage.
                if (progress > 1) {
                    desc = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {

                    desc = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), progress * 100) + StringDecoder.decode(new byte[]{}, new byte[]{});

                }
                try {
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), current);

                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), total);

                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), desc);
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setProgressData(data.toString());
            }

            @Override
            public void onError(Throwable t) {
                JSONObject data = new JSONObject();

                try {
                    data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.complete(data.toString());
            }
        }));

        AdEventDispatcher.getInstance().runTask(updateInfo, builder);
    }

    /**
     * Routes a URL through ARouter. A null config, an empty URL or any routing exception ends
     * quietly with no navigation.
     */
    public static void navigate(JSONObject config, NavCallback callback) {
        if (config == null) return;

        String url = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean needCallBack = config.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Postcard postcard = ARouter.getInstance().build(Uri.parse(url));
            if (needCallBack) {
                // The NavCallback is passed only when the config asks for it, and the navigation
                // is called with a null context.
                postcard.navigation(null, callback);
            } else {
                postcard.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkPrivacyThen(Context context, final CompletionHandler callback) {
        // Completes with an empty JSON object only when the privacy service runs the lambda; if it
        // never does, the JavaScript call stays pending.
        ComponentManager.Companion.getInstance().getPrivacyService().checkPrivacy(context, () -> callback.complete(new JSONObject().toString()));

    }


    /**
     * Reads and writes both go through CachedValueStore with the whole config object, so that
     * class decides which keys name the entry and the value.
     */
    public static String getStoredValue(JSONObject config) {
        return CachedValueStore.getCachedValue(config);
    }

    public static void setStoredValue(JSONObject config) {
        CachedValueStore.saveValue(config);
    }

    /**
     * Null configs and empty messages are ignored without any feedback.
     */
    public static void showToast(JSONObject config) {
        if (config == null) return;

        String msg = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is posted through MainThreadRunner because a Toast needs a looper thread and
        // bridge calls may arrive on another thread; it uses the application context, so no
        // activity has to be alive.
        MainThreadRunner.post(() -> ToastHelper.makeText(AppHelper.getApplication(), msg, Toast.LENGTH_SHORT).show());

    }

    /**
     * True only if the network type the system reports for 9 exists and is connected or
     * connecting; any null along the way gives false.
     */
    public static boolean isMobileConnected() {
        ConnectivityManager conn = (ConnectivityManager) Utils.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (conn == null) {
            return false;
        }
        // 9: ConnectivityManager.TYPE_ETHERNET
        NetworkInfo networkInfo = conn.getNetworkInfo(9);
        if (networkInfo == null) {
            return false;
        }
        NetworkInfo.State state = networkInfo.getState();

        if (state == null) {
            return false;
        }

        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * A value counts as present only when the cached string is non-empty, so a stored empty string
     * reads as absent.
     */
    public static boolean hasStoredValue(JSONObject config) {
        return !TextUtils.isEmpty(CachedValueStore.getCachedValue(config));
    }

    /**
     * Reuses the passed dialog if there is one; otherwise builds one on the activity behind the
     * context, or on the top activity when the context has none.
     */
    public static LoadingV2Dialog showLoadingDialog(Context context, LoadingV2Dialog loadingDialog, JSONObject config) {
        if (loadingDialog == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityStack.getInstance().getTopActivity();
            }
            if (activity != null) {
                loadingDialog = new LoadingV2Dialog(activity);
            }
        }
        // Returns null when no activity could be found, and the caller must keep the returned
        // dialog to reuse or dismiss it later.
        if (loadingDialog != null) {
            // Without a config a reused dialog keeps its earlier image and cancelable settings;
            // with a config but no values the image becomes empty and the dialog becomes
            // non-cancelable.
            if (config != null) {
                String iconUrl = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                boolean cancelable = config.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                loadingDialog.setImageUrl(iconUrl);
                loadingDialog.setCancelable(cancelable);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public static void dismissLoadingDialog(LoadingV2Dialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Completes with a single boolean taken from IntentUtils2.openUrl with the package name; a
     * JSON failure is logged and an empty object is sent instead.
     */
    public static void checkAppInstalled(Context context, JSONObject config, CompletionHandler callback) {
        String packageName = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        JSONObject result = new JSONObject();
        try {
            boolean installed = IntentUtils2.openUrl(context, packageName);
            if (installed) {
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            } else {
                result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.complete(result.toString());
    }

    /**
     * Returns false for a null config or empty package name; otherwise the answer is whatever
     * AppHelper.isPermissionGranted returns for that package.
     */
    public static boolean isAppInstalled(JSONObject config) {
        if (config == null) return false;

        String packageName = config.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return AppHelper.isPermissionGranted(AppHelper.getApplication(), packageName);
    }

    public static void vibrate(JSONObject config) {

        // The duration defaults to 500 ms when the config lacks the key, and the vibrator is used
        // only if the device reports one.
        int duration = config.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 500);
        Vibrator vibrator = (Vibrator) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Adds a current timestamp to the caller's config in place, transforms its JSON bytes with
     * AuthInfoDecryptor in mode 3, and returns the Base64 form without line breaks.
     */
    public static String encodeParams(JSONObject config) {
        try {
            config.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            // getBytes uses the platform default charset, while the Base64 output is read back as
            // UTF-8.
            byte[] EncodeData = AuthInfoDecryptor.transform(config.toString().getBytes(), 3);
            return new String(Base64.encode(EncodeData, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the plain JSON text is returned, and it includes the timestamp if
            // that was added before the failure.
            return config.toString();
        }
    }

    /**
     * The decoded initial value stays as the answer when the device is connected but there is no
     * available active network.
     */
    public static String getNetworkType() {
        String type = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (NetworkUtils.isConnected()) {
            // The check on network type 9 comes first and overrides whatever the active network
            // is.
            if (isMobileConnected()) {
                type = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                NetworkInfo info = getActiveNetwork();
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // subtype values are TelephonyManager.NETWORK_TYPE_* constants
                        switch (info.getSubtype()) {
                            // The mobile subtypes fall into four groups, each mapped to its own
                            // decoded label.
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                            case 16:
                                type = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                type = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 13:
                            case 18:
                                type = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            case 20:
                                type = StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            default: {
                                // Unknown subtypes are classified by name: a case-insensitive
                                // match with any of three decoded names picks the second label,
                                // otherwise the first.
                                String subtypeName = info.getSubtypeName();
                                type = !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                                        : StringDecoder.decode(new byte[]{}, new byte[]{});
                                break;
                            }
                        }
                    } else {
                        type = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            // Being disconnected gives an empty type rather than the decoded default.
            type = "";
        }
        // The type is always wrapped in a one-key JSON object, so callers get JSON even when the
        // type is empty.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
