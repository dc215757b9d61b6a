package unnamed;

/** Hears the device login (UserSessionManager.addLoginCallback). */
public interface LoginCallback2 {
    void onSuccess(LoginInfo loginInfo);

    void onError(String message);
}
