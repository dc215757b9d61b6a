/*
 * Keeps a token, a counter, an account and the account's save time in one MMKV store opened by
 * name through ProcessStorage. Every accessor reopens it through getStore, and the getters return
 * an empty string or 0 when nothing is saved.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class TokenStore {
    private static final String STORE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_ACCOUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_COUNTER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getToken() {
        return getStore().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        getStore().encode(KEY_TOKEN, token);
    }

    public static void setCounter(long val) {
        getStore().encode(KEY_COUNTER, val);
    }

    /**
     * Also stamps the current time in milliseconds, so getTimestamp reports when setAccount last
     * ran. setToken and setCounter leave it unchanged.
     */
    public static void setAccount(String account) {
        getStore().encode(KEY_ACCOUNT, account);
        getStore().encode(KEY_TIMESTAMP, System.currentTimeMillis());
    }

    public static long getTimestamp() {
        return getStore().getLong(KEY_TIMESTAMP, 0);
    }

    public static long getCounter() {
        return getStore().getLong(KEY_COUNTER, 0);
    }

    public static String getAccount() {
        return getStore().getString(KEY_ACCOUNT, "");
    }

    public static MMKV getStore() {
        return ProcessStorage.openStorage(STORE_NAME);
    }
}
