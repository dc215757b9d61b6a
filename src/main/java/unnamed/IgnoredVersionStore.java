package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件用途：作为工具类方便更新管理
 */
public class IgnoredVersionStore {

    private static final String PREF_NAME = "update_preference";

    public static List<String> getIgnoredVersions() {
        SharedPreferences sp = getPrefs();
        String versionString = sp.getString("ignoreVersions", "");
        if (TextUtils.isEmpty(versionString)) {
            return new ArrayList<String>();
        }
        versionString = versionString.replace("[", "");
        versionString = versionString.replace("]", "");
        // List.toString() 在逗号后加空格，去掉以得到原值
        versionString = versionString.replace(" ", "");
        String[] versions = versionString.split(",");
        return new ArrayList<String>(Arrays.asList(versions));
    }

    public static void ignoreVersion(int version) {
        List<String> ignoreVersions = getIgnoredVersions();
        if (!ignoreVersions.contains(String.valueOf(version))) {
            ignoreVersions.add(String.valueOf(version));
            getPrefs().edit().putString("ignoreVersions", ignoreVersions.toString()).apply();
        }
    }

    private static SharedPreferences getPrefs() {
        return ActivityTracker2.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
