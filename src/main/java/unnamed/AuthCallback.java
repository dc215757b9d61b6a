/*
 * Callback for an authorization flow, reporting success, cancellation or an error message.
 */
package unnamed;

public interface AuthCallback {
    String TAG = lIllllI.II1i(new byte[]{}, new byte[]{});

    void onSuccess(AuthResult authResult);

    void onCancel();

    void onError(String errorMessage);
}
