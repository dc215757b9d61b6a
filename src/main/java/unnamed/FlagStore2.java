/*
 * Stores one boolean consent flag in a named preference store tied to the application; getConsent
 * returns true until setConsent has written a value.
 */
package unnamed;

public class FlagStore2 {

    private final PreferenceStore consentStore;

    public FlagStore2() {
        consentStore = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setConsent(boolean consent) {
        consentStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), consent);
    }

    public boolean getConsent() {
        return consentStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }
}
