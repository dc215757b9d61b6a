/*
 * JSONObject subclass with chainable put helpers; both rethrow JSONException from put, for example
 * on a null key or a non-finite double.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData extends JSONObject {

    public JsonData putInt(String key, int value) throws JSONException {
        put(key, value);
        return this;
    }

    public JsonData putObject(String key, Object value) throws JSONException {
        put(key, value);
        return this;
    }
}
