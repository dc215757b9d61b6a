package unnamed;

/** Hears the profile's fetch (UserSessionManager.fetchProfile). */
public interface ProfileCallback {
    void onSuccess(UserProfile profile);

    void onError(String message);
}
