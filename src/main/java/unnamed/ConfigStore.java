/*
 * Declares the operations a store implementation must supply: a key check, token and session id
 * access, tag saving and removal, an enabled switch, a readiness check and clearing.
 */
package unnamed;

import java.util.Set;

public interface ConfigStore {
    /**
     * Interface fields are implicitly public static final, so each decoded value is computed once,
     * when the interface is initialized.
     */
    String ENCODED_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String ENCODED_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String ENCODED_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String ENCODED_4 = StringDecoder.decode(new byte[]{}, new byte[]{});

    boolean hasKey(String key);

    String getToken();

    void clear();

    void setEnabled(boolean active);

    void saveTags(Set<String> tags);

    void setSessionId(String sessionId);

    int removeTags(Set<String> tags);

    boolean isReady();
}
