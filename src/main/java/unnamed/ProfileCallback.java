/*
 * Result callback for a profile request: the profile on success, a message on error.
 */
package unnamed;

public interface ProfileCallback {
    void onSuccess(UserProfile profile);

    void onError(String message);
}
