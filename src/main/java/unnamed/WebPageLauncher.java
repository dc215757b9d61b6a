/*
 * Turns an ad's JSON into a launch of the SDK's web activity. It accepts the JSON only when its id
 * field equals a decoded constant and it carries a nested info object. It copies that object's
 * fields into intent extras and starts the activity in a new task. It returns true only when the
 * activity was started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

public class WebPageLauncher extends ActionHandler {

    @Override
    public boolean handleDeepLink(Context context, String adJson) {
        // Any failure, from invalid JSON to a failed startActivity, is caught and printed, and the
        // method returns false.
        try {
            JSONObject json = new JSONObject(adJson);
            String jsonId = json.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
            JSONObject adInfo = json.optJSONObject(StringDecoder.decode(new byte[] {}, new byte[] {}));
            // A missing id gives "", and a missing info object gives null. Either one skips the
            // launch.
            if (!TextUtils.isEmpty(jsonId) && jsonId.equals(StringDecoder.decode(new byte[] {}, new byte[] {})) && adInfo != null) {

                // optInt yields 0 when the key is absent or not numeric.
                int duration = adInfo.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));

                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), duration);
                // optString puts "" when a key is missing, so every string extra is present even
                // without data.
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));

                // The URL is read once and reused under three extras: here, at the end of the
                // extras, and through PluginBridge.
                String url = adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), url);
                // The explicit defaults matter: when the key is absent, some flags come out true
                // and others false.
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), true));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));

                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), true));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));

                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), false));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {})));

                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), true));
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}), true));

                String btnText = adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                String titleColor = adInfo.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));

                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), btnText);
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), titleColor);
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), url);

                // Needed because the Context passed in may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no default given, a missing key reads as false.
                intent.putExtra(StringDecoder.decode(new byte[] {}, new byte[] {}), adInfo.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {})));

                PluginBridge.putJsonExtra(intent, adInfo);
                PluginBridge.putStringExtras(intent, StringDecoder.decode(new byte[] {}, new byte[] {}), url);
                // The class is set last, after every extra is in place and just before the launch.
                intent.setClass(context, YGSdkWebActivity.class);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
