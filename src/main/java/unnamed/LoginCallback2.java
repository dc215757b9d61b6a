/*
 * Result callback that gives a LoginInfo on success and a message on error.
 */
package unnamed;

public interface LoginCallback2 {
    void onSuccess(LoginInfo loginInfo);

    void onError(String message);
}
