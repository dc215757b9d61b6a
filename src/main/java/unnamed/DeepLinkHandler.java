/*
 * Reads the incoming link as a JSON object, and when one field holds a specific value, opens the
 * activity class set in the SDK config in a new task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 跳转链接处理器
 */
public class DeepLinkHandler extends ActionHandler {

    /**
     * 处理跳转链接
     *
     * @param context 上下文
     * @param url     待处理的链接
     * @return true代表处理成功  false代表处理失败
     */
    @Override
    public boolean handleDeepLink(Context context, String url) {
        // A link that is not valid JSON throws here and ends in the catch, so it returns false.
        try {
            JSONObject jsonObject = new JSONObject(url);
            String value = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(value) && value.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // A matching value returns true even when no config or activity class is set; then
                // nothing starts, yet the link counts as handled.
                if (SdkCore.getConfig() != null && SdkCore.getConfig().getActivityClass() != null) {
                    Intent startIntent = new Intent(context, SdkCore.getConfig().getActivityClass());
                    // A new-task flag is needed because the given context may not be an Activity.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }
}
