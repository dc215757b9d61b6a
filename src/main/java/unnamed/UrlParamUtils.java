/*
 * Merges a parameter map into a URL string: keys that already have a value are rewritten in place
 * by regex, and the rest are appended through Uri.Builder.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtils {
    // Replaces values of parameters already in the URL and appends the missing ones
    public static String addQueryParams(String str, Map<String, String> map) {
        Uri parse = Uri.parse(str);
        Map<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // A key present with an empty value counts as missing and is appended, so the URL can
            // then hold that key twice.
            if (TextUtils.isEmpty(parse.getQueryParameter(key))) {
                hashMap.put(key, entry.getValue());
            } else {
                // str is updated in place, so later replacements and the final parse work on the
                // rewritten URL.
                str = replaceQueryValue(str, key, entry.getValue());
            }
        }
        if (hashMap.size() > 0) {
            Uri.Builder buildUpon = Uri.parse(str).buildUpon();
            for (Map.Entry<String, String> entry2 : hashMap.entrySet()) {
                buildUpon.appendQueryParameter(entry2.getKey(), entry2.getValue());
            }
            return buildUpon.toString();
        }
        return str;
    }

    private static String replaceQueryValue(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return str;
        }
        // Quoting keeps regex characters in the key, and $ or \ in the replacement, literal.
        return str.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}) + Pattern.quote(str2) + StringDecoder.decode(new byte[]{}, new byte[]{}), Matcher.quoteReplacement(str2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + str3));
    }
}
