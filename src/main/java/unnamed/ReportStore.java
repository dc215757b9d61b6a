/*
 * Persists a single JSONObject as text in a PreferenceStore and parses it back on load.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportStore {
    private final PreferenceStore store =
            new PreferenceStore(SdkCore.getApplication(), StringCipher.decode(new byte[]{}, new byte[]{}));

    public void save(JSONObject obj) {
        store.putString(StringCipher.decode(new byte[]{}, new byte[]{}), obj.toString());
    }

    /**
     * A missing or empty value yields a new empty object, but unparsable text yields null, so
     * callers must handle both.
     */
    public JSONObject load() {
        String json = store.getString(StringCipher.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(json))
            return new JSONObject();
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
