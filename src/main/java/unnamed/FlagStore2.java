package unnamed;

public class FlagStore2 {

    private final LocalStore consentStore;

    public FlagStore2() {
        consentStore = new LocalStore(AppContext.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setConsent(boolean consent) {
        consentStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), consent);
    }

    public boolean getConsent() {
        return consentStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }
}
