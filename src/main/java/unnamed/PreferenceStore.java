/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each writer opens an
 * editor and commits synchronously. Each typed getter goes through read, which falls back to a
 * per-type default such as 0, 0.0f, "" or false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Opened once in the constructor with MODE_PRIVATE. The file name chooses which store is used.
     */
    private SharedPreferences prefs;

    public PreferenceStore(Context ctx, String filename) {
        prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    // 判断键值是否存在的方法
    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    // 获取Long值的方法
    public long getLong(String key) {
        // A key holding an int, for example 5 written by putInt, reads back as 0 here. That is
        // because read checks for Long exactly.
        return read(key, 0L, Long.class);
    }

    // 写入Boolean值的方法
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit() writes on the calling thread, and its boolean result is dropped here.
        // removeKey, by contrast, returns it.
        editor.commit();
    }

    // 获取String值的方法
    public String getString(String key) {
        return read(key, "", String.class);
    }

    // 删除键值的方法
    public boolean removeKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // Returns whether the removal was written to storage.
        return editor.commit();
    }

    // 获取Boolean值的方法（带默认值）
    public boolean getBoolean(String key, boolean defaultValue) {
        return read(key, defaultValue, Boolean.class);
    }

    // 写入Float值的方法
    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    // 获取Float值的方法
    public float getFloat(String key) {
        return read(key, 0.0f, Float.class);
    }

    // 获取Boolean值的方法（默认false）
    public boolean getBooleanOrFalse(String key) {
        return read(key, false, Boolean.class);
    }

    // 写入Long值的方法
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    // 写入String值的方法
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 写入Int值的方法
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    // 获取Int值的方法
    public int getInt(String key) {
        return read(key, 0, Integer.class);
    }

    // 保存的值类型不符时返回默认值, 与 key 不存在时相同
    private <T> T read(String key, T defaultValue, Class<T> type) {
        // For example, after putInt("k", 3), a call to getString("k") returns "". A missing key
        // gives null, which also fails isInstance.
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
