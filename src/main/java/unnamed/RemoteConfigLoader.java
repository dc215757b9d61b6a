package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class RemoteConfigLoader {

    public static final String TAG = StringDecoder.decode(
            new byte[]{}, new byte[]{});
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private final List<ConfigListener> pendingListeners = new CopyOnWriteArrayList<>();
    private String selectedUrl = null;
    private final Set<String> enabledItems = new CopyOnWriteArraySet<>();

    public interface ConfigListener {
        void onResult(String url);
    }

    private void onResult(String url) {
        for (ConfigListener listener : pendingListeners) {
            listener.onResult(url);
        }
        pendingListeners.clear();
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}) + url);
    }

    private void scheduleLoad(Context context, ConfigLists configLists,
            JsonRequestApi requester) {
        ThreadUtils2.cancelTask(() -> loadFromCache(configLists, context, requester));
    }

    private void onLoadError(Context context, ConfigLists configLists,
            JsonRequestApi requester, VolleyError volleyError) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedUrl);
        applyConfig(selectedUrl, context, configLists, requester);
    }

    private void updateEnabledItems(ConfigLists configLists) {
        enabledItems.clear();
        if (configLists.blackList != null && configLists.blackList.size() > 0) {
            for (String blackKey : configLists.blackList) {
                if (AppUtils3.isAppInstalled(SdkCore.getApplication(), blackKey)) {
                    enabledItems.add(blackKey);
                }
            }
        }
        if (SdkCore.isDebug()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(enabledItems));
        }
    }

    public static final class Holder {

        private static final RemoteConfigLoader instance = new RemoteConfigLoader();

        private Holder() {
        }

        public static RemoteConfigLoader getInstance() {
            return instance;
        }
    }

    public static RemoteConfigLoader getInstance() {
        return Holder.getInstance();
    }

    private void requestConfig(
            Context context,
            List<String> vxList,
            JsonRequestApi requester,
            String step,
            RequestCallbacks.SuccessCallback<JSONObject> onSuccess,
            RequestCallbacks.ErrorCallback onError) {
        if (requester == null) {
            requester = new JsonRequestApi(context);
        }
        requester.postJsonWithArray(selectedUrl, vxList, onSuccess, onError);
        if (SdkCore.isDebug()) {
            LogHelper.info(TAG, StringDecoder.decode(
                    new byte[]{}, new byte[]{}) + step
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + selectedUrl + StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(vxList));
        }
    }

    private void handleResponse(Context context, ConfigLists configLists,
            JsonRequestApi requester) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        selectedUrl = null;
        if (configLists.whiteList != null && configLists.whiteList.size() > 0) {
            for (String installedKey : configLists.whiteList) {
                if (AppUtils3.isAppInstalled(SdkCore.getApplication(), installedKey)) {
                    selectedUrl = installedKey;
                    break;
                }
            }
        }
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedUrl);
        updateEnabledItems(configLists);
        if (!SdkCore.isPrivacyAccepted()) {
            onResult(selectedUrl);
        } else {
            if (TextUtils.isEmpty(selectedUrl)) {
                applyConfig(null, context, configLists, requester);
            } else {
                requestConfig(context, null, requester,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        json -> onRemoteLoaded(context, configLists, requester, json),
                        volleyError -> onLoadError(context, configLists, requester, volleyError));
            }
        }
    }

    private void applyConfig(String url, Context context, ConfigLists configLists,
            JsonRequestApi requester) {
        loaded.set(true);
        onResult(url);
        scheduleLoad(context, configLists, requester);
    }

    private void onFailure(VolleyError volleyError) {
        loaded.set(true);
        onResult(null);
        TokenStore.setToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void loadFromCache(ConfigLists configLists, Context context, JsonRequestApi requester) {
        List<String> vxList = filterValidKeys(configLists);
        if (SdkCore.isDebug()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(vxList));
        }
        if (vxList != null && vxList.size() > 0) {
            requestConfig(context, vxList, requester,
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null,
                    null
            );
        }
    }

    private void onConfigString(Context context, JsonRequestApi requester, String s) {
        ConfigLists configLists = parseConfig(s);
        if (configLists != null
                && (configLists.whiteList != null || configLists.tagList != null || configLists.blackList != null)) {
            handleResponse(context, configLists, requester);
            TokenStore.setToken(s);
        } else {
            loaded.set(true);
            onResult(null);
            TokenStore.setToken(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void onRemoteLoaded(Context context, ConfigLists configLists,
            JsonRequestApi requester, JSONObject jsonObject) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedUrl);
        applyConfig(selectedUrl, context, configLists, requester);
    }

    private ConfigLists parseConfig(String s) {
        return ConfigParser.parseConfig(s);
    }

    private List<String> filterValidKeys(ConfigLists configLists) {
        List<String> vxList = null;
        if (configLists.tagList != null && configLists.tagList.size() > 0) {
            vxList = new ArrayList<>();
            for (String tagKey : configLists.tagList) {
                if (AppUtils3.isAppInstalled(SdkCore.getApplication(), tagKey)) {
                    vxList.add(tagKey);
                }
            }
        }
        return vxList;
    }

    public Set<String> getEnabledItems() {
        return enabledItems;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void addListener(Context context, ConfigListener configListener) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (loaded.get()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedUrl + StringDecoder.decode(new byte[]{}, new byte[]{}));
            configListener.onResult(selectedUrl);
            return;
        }
        pendingListeners.add(configListener);
        if (loading.get()) {
            return;
        }
        if (SdkCore.isPrivacyAccepted()) {
            loading.set(true);
        }
        ConfigLists configLists = parseConfig(TokenStore.getToken());
        if (configLists != null) {
            if (SdkCore.isDebug()) {
                LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + TokenStore.getToken());
            }
            if (configLists.whiteList == null && configLists.tagList == null && configLists.blackList == null) {
                loaded.set(true);
                onResult(null);
            } else {
                handleResponse(context, configLists, null);
            }
        } else {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            JsonRequestApi requester = new JsonRequestApi(context);
            requester.fetchString(s -> onConfigString(context, requester, s), volleyError -> onFailure(volleyError));
        }
    }

    private RemoteConfigLoader() {
    }
}
