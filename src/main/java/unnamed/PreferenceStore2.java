/*
 * Keeps one wrapper per preferences file name in a static map and hands it out through four named
 * getters. Reads go straight to SharedPreferences and fall back to the caller's default when the
 * stored value has another type. Writes pile up in one pending editor per wrapper and reach the
 * file only when commit2, commitAsync or apply is called; until then the getters still return the
 * old values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 基于 SharedPreferences 的键值存储 (广告, 用户, 配置和默认存储各一个文件) */
public class PreferenceStore2 {
    /**
     * Accessed only through the synchronized open, so it is guarded by the class lock; it holds
     * one entry per file name.
     */
    private static final Map<String, PreferenceStore2> stores = new HashMap<>();
    private final SharedPreferences prefs;
    /**
     * Pending editor shared by every put until the next commit call; null when nothing is pending.
     */
    private SharedPreferences.Editor editor;

    private PreferenceStore2(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private static synchronized PreferenceStore2 open(Context context, String name) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        PreferenceStore2 store = stores.get(name);
        // A cached wrapper is reused only while it still wraps the same SharedPreferences object;
        // if a different one comes back, a new wrapper replaces it, and the old wrapper, along
        // with any edits staged on it, is no longer returned.
        if (store == null || store.prefs != prefs) {
            store = new PreferenceStore2(prefs);
            stores.put(name, store);
        }
        return store;
    }

    public static PreferenceStore2 getInstance(Context context) {
        return open(context, "prefs");
    }

    public static PreferenceStore2 getAdPrefs(Context context) {
        return open(context, "ad_prefs");
    }

    public static PreferenceStore2 getUserPrefs(Context context) {
        return open(context, "user_prefs");
    }

    public static PreferenceStore2 getConfigPrefs(Context context) {
        return open(context, "config_prefs");
    }

    /**
     * Calls getAll on each of the four files so that their contents are read in now; this needs
     * AppHelper to already return the application.
     */
    public static void preload() {
        Context context = AppHelper.getApplication();
        getInstance(context).prefs.getAll();
        getAdPrefs(context).prefs.getAll();
        getUserPrefs(context).prefs.getAll();
        getConfigPrefs(context).prefs.getAll();
    }

    /**
     * Creates the editor lazily so that a run of puts shares one editor.
     */
    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    /**
     * Hands the pending editor to the caller and clears the field, so the next put starts a fresh
     * editor; with nothing pending it returns a new empty editor.
     */
    private synchronized SharedPreferences.Editor takeEditor() {
        SharedPreferences.Editor pending = edit();
        editor = null;
        return pending;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns the default both when the key is missing and when it holds a non-string, for example
     * an int stored under the same key.
     */
    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {
            return prefs.getStringSet(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Only stages the value, which is neither saved nor visible to getString until a commit call.
     */
    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        edit().putStringSet(key, value);
    }

    /**
     * Writes the pending edits synchronously and returns commit's success flag.
     */
    public boolean commit2() {
        return takeEditor().commit();
    }

    /**
     * Same as apply: schedules the write in the background and returns at once.
     */
    public void commitAsync() {
        takeEditor().apply();
    }

    public void apply() {
        takeEditor().apply();
    }
}
