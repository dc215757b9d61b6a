/*
 * Turns server JSON into config beans: parseConfig reads a response string into three string
 * lists, parseItem fills an AdResponseBean and parseDetail fills an AppConfigBean with those same
 * shared fields plus its own. The shared reads live in fillItemFields, which parseDetail calls
 * first before adding its extra keys. Every value is read with an opt call, so a missing or
 * mistyped key yields the stated default instead of an exception. When SdkCore.isDebug() is true,
 * each public parser logs its finished bean serialized by fastjson.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {

    public static ConfigLists parseConfig(String responseStr) {
        // Null or empty input returns null rather than an empty ConfigLists, so callers must
        // handle null.
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        ConfigLists configREsponse = new ConfigLists();
        try {
            JSONObject jobj = new JSONObject(responseStr);
            configREsponse.whiteList = parseStringList(jobj.optJSONArray(StringDecoder.decode(new byte[]{},new byte[]{})));
            configREsponse.tagList = parseStringList(jobj.optJSONArray(StringDecoder.decode(new byte[]{},new byte[]{})));
            configREsponse.blackList = parseStringList(jobj.optJSONArray(StringDecoder.decode(new byte[]{},new byte[]{})));

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed text still returns a
            // ConfigLists whose lists were never assigned.
            e.printStackTrace();
        }


        if (SdkCore.isDebug()) {
            LogHelper.info(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + JSON.toJSONString(configREsponse));
        }
        return configREsponse;
    }

    /**
     * A null object, as when the key is absent or not an object, gives a null CacheEntry, so
     * adInfo can be null.
     */
    private static CacheEntry parseTimeLimit(JSONObject temp) {
        if (temp == null) {
            return null;
        }
        CacheEntry li = new CacheEntry();
        li.valid = temp.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}),false);
        li.timestamp = temp.optLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0);
        return li;
    }

    /**
     * Always returns a non-null list; a null or empty array gives an empty list, and entries that
     * read as empty are dropped, so ["a","","b"] gives [a, b].
     */
    private static List<String> parseStringList(JSONArray temp) {
        List<String> list = new ArrayList<String>();
        if (temp != null && temp.length() > 0) {
            String status = null;
            for (int j = 0; j < temp.length(); j++) {
                status = temp.optString(j);
                if (!TextUtils.isEmpty(status)) {
                    list.add(status);
                }
            }
        }
        return list;
    }

    /**
     * A null obj makes fillItemFields return at once, so the bean keeps its constructor defaults.
     */
    public static AdResponseBean parseItem(JSONObject obj) {
        AdResponseBean item = new AdResponseBean();
        fillItemFields(item, obj);
        if (SdkCore.isDebug()) {
            LogHelper.info(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + JSON.toJSONString(item));
        }
        return item;
    }

    public static AppConfigBean parseDetail(JSONObject obj) {
        AppConfigBean appcfg = new AppConfigBean();
        // With a null obj the bean keeps its defaults but is still logged and returned, never
        // null.
        if (obj != null) {
            fillItemFields(appcfg, obj);
            appcfg.enabled2 = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
            appcfg.label = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.description = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.url = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.code = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.visible = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
            appcfg.clickable = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
            // The has check leaves timestamp2 at its prior value when the key is missing instead
            // of overwriting it with 0.
            if (obj.has(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                appcfg.timestamp2 = obj.optLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0);
            }

            appcfg.autoPlay = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);

            appcfg.title = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.channel = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.tags = parseStringList(obj.optJSONArray(StringDecoder.decode(new byte[]{},new byte[]{})));
            appcfg.imageUrl = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
            appcfg.name = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        }

        if (SdkCore.isDebug()) {
            LogHelper.info(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + JSON.toJSONString(appcfg));
        }
        return appcfg;
    }

    /**
     * Defaults differ per field: defaultEnabled falls back to true and retryCount to 1, while the
     * other flags are false, numbers 0 and strings empty.
     */
    private static void fillItemFields(AdResponseBean item, JSONObject obj) {
        if (obj == null) {
            return;
        }
        item.adPosId = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        item.defaultEnabled = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), true);
        item.priority = obj.optInt(StringDecoder.decode(new byte[]{},new byte[]{}), 0);
        item.retryCount = obj.optInt(StringDecoder.decode(new byte[]{},new byte[]{}), 1);
        item.adInfo = parseTimeLimit(obj.optJSONObject(StringDecoder.decode(new byte[]{},new byte[]{})));
        item.hot = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
        item.requestId = obj.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
        item.cached = obj.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), false);
        item.urls = parseStringList(obj.optJSONArray(StringDecoder.decode(new byte[]{},new byte[]{})));
        item.timestamp = obj.optLong(StringDecoder.decode(new byte[]{},new byte[]{}), 0);
    }
}
