/*
 * Singleton config store that keeps one in-memory boolean flag map and otherwise reads and writes
 * keyed values in two preference stores taken from the application: an ad store holding a token
 * string, a token set and a timestamp, and a user store holding a tag set. Each write is a put
 * followed by commitAsync. The flag written by setEnabled is the one isReady reads back, and
 * isReady returns true until it is set.
 */
package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdConsentStore implements ConfigStore {

    /**
     * Lives only in memory, so flags set here are gone after a process restart and isReady falls
     * back to its default.
     */
    private Map<String, Boolean> flagMap = new HashMap<>();

    private AdConsentStore() {
    }

    /**
     * Checks for an absent key and for a null value separately, so a missing or null Boolean
     * yields the default instead of a NullPointerException on unboxing; for example, with no entry
     * and default true the result is true.
     */
    private boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (!flagMap.containsKey(key)) {
            return defaultValue;
        }
        if (flagMap.get(key) == null) {
            return defaultValue;
        }

        return flagMap.get(key);
    }

    public static AdConsentStore getInstance() {
        return AdConsentStore.InstanceHolder.get();
    }

    @Override
    public boolean hasKey(String token) {
        // The empty-set default means a missing entry makes every lookup return false.
        Set<String> tokens = PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getStringSet(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), new HashSet<>());
        return tokens.contains(token);
    }

    @Override
    public String getToken() {
        return PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getString(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), "");
    }

    @Override
    public void clear() {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        // Instead of removing entries, this records the current server-clock time as a
        // year-month-day-hour-minute-second string under one ad-prefs key.
        adPrefs.putString(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), DateUtils.format2(new Date(ServerClock.getInstance().currentTimeMillis()),
                DateStyle.YYYY_MM_DD_HH_MM_SS));
        adPrefs.commitAsync();
    }

    @Override
    public void setEnabled(boolean enabled) {
        flagMap.put(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), enabled);
    }

    @Override
    public void saveTags(Set<String> tags) {
        // A null set writes nothing; an empty set is stored as is.
        if (tags == null) {
            return;
        }
        PreferenceStore2 userPrefs = PreferenceStore2.getUserPrefs(AppHelper.getApplication());
        userPrefs.putStringSet(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), tags);
        userPrefs.commitAsync();
    }

    @Override
    public void setSessionId(String sessionId) {
        PreferenceStore2 adPrefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        Set<String> tags = adPrefs.getStringSet(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), new HashSet<>());
        // The value is a Set, so adding an id already present leaves the stored set unchanged.
        tags.add(sessionId);
        adPrefs.putStringSet(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), tags);
        adPrefs.commitAsync();
    }

    @Override
    public int removeTags(Set<String> tags) {
        Set<String> set = PreferenceStore2.getUserPrefs(AppHelper.getApplication()).getStringSet(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), new HashSet<>());
        // Mutates the caller's set: every tag already stored in user prefs is removed from it, and
        // the count of tags left is returned. For example, passing {a, b, c} with {b} stored
        // leaves {a, c} and returns 2; null returns 0.
        if (tags != null) {
            tags.removeAll(set);
            return tags.size();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        // Defaults to true, so this reports ready until setEnabled(false) has stored a false flag.
        return getBooleanOrDefault(StringDecoder.decode(new byte[]{
        }, new byte[]{
        }), true);
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first loaded on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private final static AdConsentStore INSTANCE = new AdConsentStore();

        private InstanceHolder() {
        }

        public static AdConsentStore get() {
            return INSTANCE;
        }
    }
}
