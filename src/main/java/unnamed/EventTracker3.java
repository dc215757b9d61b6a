/*
 * Records analytics events, adds device and profile details to them, and sends them through a
 * shared RequestSender. Every public entry point goes through handleEvent, which either queues the
 * call, or sends it, while the privacy manager reports personalization as enabled.
 * setEnabled(false) builds the device details and replays the queue. A profile JSON kept in
 * ReportStore is edited under a lock on that store and merged into one kind of event. A
 * once-per-day stamp from KeyValueHolder decides a flag on those events.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker3 {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Persistent profile JSON; every load and save happens inside synchronized(storage), so a
     * read-modify-write is never interleaved.
     */
    final private ReportStore storage;
    /**
     * Supplies a stored day string that isStampCurrent compares with today's formatted date.
     */
    final private KeyValueHolder dayStampSource;
    /**
     * Android ID, read only when device info is collected; left out of deviceInfo when empty.
     */
    private String deviceId = null;
    /**
     * Stays null until the constructor or setEnabled(false) collects it; handleEvent reads it only
     * after one of those.
     */
    private Map<String, Object> deviceInfo;

    private SimpleDateFormat dateFormat;

    /**
     * Created lazily on the first queued call and emptied by setEnabled(false) after replay.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Stores the full call, callbacks included, so a later replay behaves as the original call
     * would have.
     */
    private void queueEvent(final String name, final String label, final JSONObject data, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback){
        if(pendingEvents == null) pendingEvents = new ArrayList<>();
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(name, label, data, successCallback, errorCallback));
        }
    }

    /**
     * Returns true when no stamp is stored; otherwise true only if the stored stamp equals the
     * given time formatted with the decoded pattern in the default locale.
     */
    private boolean isStampCurrent(final long timestamp){

        final String dayStamp = dayStampSource.getValue();
        if(TextUtils.isEmpty(dayStamp)) return true;

        // The formatter is built on first use and reused for later checks.
        if(dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
        }

        return dayStamp.equals(dateFormat.format(timestamp));
    }

    /**
     * Fire-and-forget path: no success or error callback is attached.
     */
    private void dispatch(final String name, final String label, final JSONObject data){
        handleEvent(name, label, data, null, null);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so the single tracker, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final EventTracker3 instance = new EventTracker3();
        private InstanceHolder() { }
        public static EventTracker3 getInstance() {
            return instance;
        }
    }
    public static EventTracker3 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * With personalization on, device details are not gathered here; setEnabled(false) gathers
     * them later.
     */
    private EventTracker3() {
        if(!PrivacyManager.getInstance().isPersonalizedEnabled()){
            deviceId = DeviceInfoUtils3.getAndroidId(SdkCore.getApplication());
            deviceInfo = collectDeviceInfo();
        }

        storage = new ReportStore();
        dayStampSource = new KeyValueHolder();
    }

    /**
     * Builds the fixed device and app details that are merged into profile events; later failures
     * leave only their own keys absent.
     */
    private Map<String, Object> collectDeviceInfo() {

        final Map<String, Object> info = new HashMap<>();

        info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // If the module lookup throws, app name and SDK version are simply omitted.
        try {
            final DeviceInfoProvider infoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), infoProvider.getAppName());
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), infoProvider.getSDKVersionCode());
        } catch (Exception ignored) { }

        final String release = Build.VERSION.RELEASE;
        // A null release string is replaced by a decoded fallback so the key is always present.
        info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (release == null) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : release);
        info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils2.getManufacturerName());

        final String brand = android.os.Build.MODEL;
        // An empty model is replaced by a fallback; otherwise surrounding whitespace is trimmed.
        if(TextUtils.isEmpty(brand)) {
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), brand.trim());
        }

        // A failed package lookup is logged and the version name key is left out.
        try {
            PackageInfo pi = SdkCore.getApplication().getPackageManager().getPackageInfo(SdkCore.getApplication().getPackageName(), 0);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pi.versionName);
        } catch (Exception e) {
            LogHelper.error(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.exception(TAG, e);
        }

        // Display metrics give the starting size; on API 17 and later it is replaced by the
        // display's real size.
        final DisplayMetrics displayMetrics = SdkCore.getApplication().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        try {
            final WindowManager mgr = (WindowManager) SdkCore.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final Display display = mgr.getDefaultDisplay();

            final int rotation = display.getRotation();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Point size = new Point();
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            }

            // Both helpers receive the rotation plus width and height, and each picks one of the
            // two sizes to store.
            info.put(StringDecoder.decode(new byte[]{9, 66, 87, 69, 84, 81, 91, 109, 68, 93, 82, 89, 89}, new byte[]{}), DeviceInfoUtils2.pickValueIfNotZeroOrTwo(rotation, width, height));
            info.put(StringDecoder.decode(new byte[]{9, 66, 87, 69, 84, 81, 91, 109, 91, 81, 95, 74, 89, 64}, new byte[]{}), DeviceInfoUtils2.pickValueIfZeroOrTwo(rotation, width, height));
        } catch (Exception ignore) {
            // fall back to the metrics-based size
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), width);
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), height);
        }


        if(!TextUtils.isEmpty(deviceId)) {
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
        }
        // Read-only view; handleEvent copies it into a new JSONObject before adding keys.
        return Collections.unmodifiableMap(info);
    }
    /**
     * Routes an event by its decoded name; the path argument is the label used as the send target.
     */
    private void handleEvent(final String name, final String path, final JSONObject data, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback){
        // While personalization is enabled nothing is sent; the call is queued for
        // setEnabled(false).
        if(PrivacyManager.getInstance().isPersonalizedEnabled()) {
            queueEvent(name, path, data, successCallback, errorCallback);
            return;
        }

        try {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)) {

                // Layers data in order: device info first, then the stored profile, then the
                // caller's data.
                final JSONObject mergedData = new JSONObject(deviceInfo);

                synchronized (storage){
                    DeviceInfoUtils2.copyJsonKeys(storage.load(), mergedData);
                }

                DeviceInfoUtils2.copyJsonKeys(data, mergedData);

                final String networkType = DeviceInfoUtils3.getNetworkType(SdkCore.getApplication());

                // Network type is recorded twice: as a boolean match against a decoded type and as
                // the raw string.
                mergedData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType.equals(StringDecoder.decode(new byte[]{}, new byte[]{})));
                mergedData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkType);

                final long now = System.currentTimeMillis();

                mergedData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isStampCurrent(now));

                // When both maps carry this key, the device info value is written back over any
                // value the profile or caller data supplied.
                if (mergedData.has(StringDecoder.decode(new byte[]{}, new byte[]{})) && deviceInfo.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    mergedData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceInfo.get(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

                RequestSender.getInstance().send(path, mergedData);
            } else {
                // Other event kinds carry only the caller's keys, with no device or profile data;
                // a name matching neither branch sends nothing.
                final JSONObject sendingData = new JSONObject();
                DeviceInfoUtils2.copyJsonKeys(data, sendingData);

                if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)) {
                    RequestSender.getInstance().post(sendingData, successCallback, errorCallback);
                } else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)) {
                    RequestSender.getInstance().post(sendingData, successCallback, errorCallback);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void sendWithCallback(JSONObject jsonObject, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback){
        // Passes a null path, so only the callback branch of handleEvent can apply.
        handleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), null, jsonObject, successCallback, errorCallback);
    }

    public void track(JSONObject data) {
        // Also uses a null path and no callbacks.
        dispatch(StringDecoder.decode(new byte[]{}, new byte[]{}), null, data);
    }

    /**
     * Passing true does nothing; false collects device details and then flushes queued calls in
     * their original order.
     */
    public void setEnabled(boolean enabled){
        if(!enabled){
            deviceId = DeviceInfoUtils3.getAndroidId(SdkCore.getApplication());
            deviceInfo = collectDeviceInfo();

            // Nothing was ever queued, so there is nothing to replay.
            if(pendingEvents == null) return;
            synchronized (pendingEvents) {
                for (PendingEvent e : pendingEvents) {
                    handleEvent(e.name, e.label, e.data, e.successCallback, e.errorCallback);
                }
                pendingEvents.clear();
            }
        }
    }

    /**
     * Merges keys into the stored profile without regard to letter case and saves, all under the
     * store lock; null input is ignored.
     */
    public void mergeProfile(JSONObject data) {
        if(data == null) return;
        synchronized (storage) {
            JSONObject storeage = storage.load();
            DeviceInfoUtils2.mergeJsonKeysIgnoreCase(data, storeage);
            storage.save(storeage);
        }
    }

    public void clearStorage() {
        synchronized (storage) {
            // Saving an empty object removes every stored profile key.
            storage.save(new JSONObject());
        }
    }

    public void removeStorageKey(String key) {
        synchronized (storage) {
            // This local shadows the field; the field is still used for the save.
            JSONObject storage = this.storage.load();
            storage.remove(key);
            this.storage.save(storage);
        }
    }

    public void trackEvent(String evt){
        // Sends an event labeled evt with an empty data object.
        dispatch(StringDecoder.decode(new byte[]{}, new byte[]{}), evt, new JSONObject());
    }

    public void trackEventWithData(String evt, JSONObject data){
        dispatch(StringDecoder.decode(new byte[]{}, new byte[]{}), evt, data);
    }

    public JSONObject getStorageData() {
        synchronized (storage) {
            // Returns whatever load produces, read under the same lock used by writers.
            return storage.load();
        }
    }

    public interface ConstantKeys {
        String CONSTANT_ONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String CONSTANT_TWO = StringDecoder.decode(new byte[]{}, new byte[]{});
        String CONSTANT_THREE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * Inner (non-static) class, so each queued event also holds a reference to the tracker.
     */
    public class PendingEvent {
        public String name;
        public String label;
        public JSONObject data;
        public ApiCallbacks.SuccessCallback<JSONObject> successCallback;
        public ApiCallbacks.ErrorCallback errorCallback;
        public PendingEvent(String name, String label, JSONObject data, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback){
            this.name = name;
            this.label = label;
            this.data = data;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }
    }
}
