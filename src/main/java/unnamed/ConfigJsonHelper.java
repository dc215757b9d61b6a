/*
 * Decrypts a JSON config whose values are each encrypted with a private key, and either logs the
 * decrypted result in debug mode or turns it into a map from each key to a list of four strings.
 * persistConfig and parseConfigMap both walk the top-level keys, pass each non-empty value through
 * decrypt, and treat the plaintext as a JSON object. parseConfigMap hands that plaintext to
 * parseFourStrings, which reads four fixed fields. The key used by decrypt is decoded once, when
 * the class loads, and is shared by every call.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：ConfigJsonHelper
 * 文件名：ConfigJsonHelper.java
 * 描述：解密并解析加密的配置数据
 */
public class ConfigJsonHelper {

    private static final String privateKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 方法描述：使用私钥解密字符串
     */
    public static String decrypt(String text) {
        return ConvertR.decryptByPrivate(text, privateKey);
    }

    /**
     * 方法描述：解析4个字符串，若无直接返回空字符串
     */
    private static List<String> parseFourStrings(String text) {
        // Entries are added only after all four fields are read, so a caller gets either four
        // entries or, if the text is not valid JSON, none.
        List<String> strings = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(text);
            // A missing field becomes an empty string rather than null, so each entry keeps its
            // fixed position in the list.
            String str1 = json.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    "");
            String str2 = json.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    "");
            String str3 = json.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    "");
            String str4 = json.optString(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    "");
            strings.add(str1);
            strings.add(str2);
            strings.add(str3);
            strings.add(str4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * 方法描述：调试模式下将解密后的配置json输出到日志
     */
    public static void persistConfig(String text) {
        if (!SdkCore.isDebug()) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            Logger2.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(text);

            Iterator<?> it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = json.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    value = decrypt(value);
                    // Each value is replaced in place by its decrypted JSON object. If any
                    // decrypted value is not valid JSON, the catch below drops every key and an
                    // empty object is logged instead.
                    json.put(key, new JSONObject(value));
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            json = new JSONObject();
        }

        String toSave = json.toString();

        // 输出解密后的配置json字符串
        Logger2.info(null, StringDecoder.decode(new byte[]{},
                new byte[]{}) + toSave);
    }

    /**
     * 方法描述：解析配置文档
     */
    public static Map<String, List<String>> parseConfigMap(String json) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        if (TextUtils.isEmpty(json)) {
            return map;
        }

        try {
            JSONObject response = new JSONObject(json);
            Iterator<?> it = response.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = response.optString(key);
                // A key whose value is empty, or decrypts to empty, is still put in the map, with
                // an empty list.
                List<String> values = new ArrayList<String>();
                if (!TextUtils.isEmpty(value)) {
                    value = decrypt(value);
                    if (!TextUtils.isEmpty(value)) {
                        values.addAll(parseFourStrings(value));
                    }
                }
                map.put(key, values);
            }
        } catch (JSONException e1) {
            // On a parse error the map keeps whatever keys were added before the failure, and it
            // is empty if the outer JSON itself could not be parsed.
            e1.printStackTrace();
        }
        return map;
    }
}
