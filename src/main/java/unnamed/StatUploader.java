/*
 * Network client that posts one ad record (type, unit id, partner, eCPM, currency) as a JSON body
 * through the inherited postKeyed, handing on the caller's success and error callbacks.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader extends BaseNetworkClient {

    public StatUploader(Context context) {
        super(context);
    }

    @Override
    public String getAppKey() {
        return "";
    }

    public void report(int adType, String adUnitId, String partner, String ecpm, String currency,
                       ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        JSONObject body = new JSONObject();
        try {
            // put with a non-null name and int or String values does not throw, so any exception
            // is rethrown unchecked instead of reaching the error callback.
            body.put("adType", adType).put("adUnitId", adUnitId).put("partner", partner).put("ecpm", ecpm)
                    .put("currency", currency);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        postKeyed(newRequest().setBody(body), "", success, error);
    }
}
