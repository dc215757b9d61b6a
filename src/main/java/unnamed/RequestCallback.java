/*
 * A request ends in onSuccess, or in onError with an ErrorCodes value (0–3) and a message.
 */
package unnamed;

public interface RequestCallback {
    void onError(int i, String str);

    void onSuccess();

    public interface ErrorCodes {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }
}
