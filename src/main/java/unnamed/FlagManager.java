package unnamed;

/**
 * Persists a single boolean in the user preference store through a lazily created singleton. Reads
 * return false when the key has never been written. Both methods fetch the store from the
 * application on each call, and saveFlag returns whatever commit2 reports for the write.
 */
public class FlagManager implements FlagStore {

    public static class SingletonHolder {
        private static final FlagManager instance = new FlagManager();

        private SingletonHolder() {}

        public static FlagManager getInstance() {
            return instance;
        }
    }

    public static FlagManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public boolean saveFlag(boolean f) {
        PreferenceStore2 prefs2 = PreferenceStore2.getUserPrefs(AppHelper.getApplication());
        prefs2.putBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), f);
        return prefs2.commit2();
    }

    @Override
    public boolean getFlag() {
        PreferenceStore2 prefs2 = PreferenceStore2.getUserPrefs(AppHelper.getApplication());
        return prefs2.getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), false);
    }
}
