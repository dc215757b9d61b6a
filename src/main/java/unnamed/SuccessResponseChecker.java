/*
 * Parses body as JSON and returns true only when one named string field is non-empty and equals an
 * expected value. Any parse error is printed and gives false, as does a missing or different
 * field.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 检查 JSON 字符串中指定字段是否为预期值
 */
public class SuccessResponseChecker extends ActionHandler {
    @Override
    public boolean handleDeepLink(Context context, String body) {
        try {
            JSONObject json = new JSONObject(body);
            String contentType = json.optString(lIllllI.II1i(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(contentType) && contentType.equals(lIllllI.II1i(new byte[]{}, new byte[]{}))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
