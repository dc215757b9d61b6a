/*
 * Persists one string under a fixed key in a PreferenceStore opened with SdkCore.getApplication()
 * and a fixed store name.
 */
package unnamed;

public class KeyValueHolder {
    private final PreferenceStore store = new PreferenceStore(SdkCore.getApplication(),
            lIllllI.II1i(new byte[]{}, new byte[]{}));


    public void setValue(String value) {

        store.putString(lIllllI.II1i(new byte[]{}, new byte[]{}), value);
    }

    public String getValue() {
        return store.getString(lIllllI.II1i(new byte[]{}, new byte[]{}));
    }
}
