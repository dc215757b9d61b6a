/*
 * Eager singleton that sends a Volley GET for a JSON object, with no request body, on the default
 * queue for the SDK's application, and hands the reply or the error to the listeners the caller
 * gives.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public final class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    public void requestJson(String url, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        NetworkQueues.getDefaultQueue(SdkCore.getApplication())
                .add(new JsonObjectRequest(Request.Method.GET, url, null, success, error));
    }
}
