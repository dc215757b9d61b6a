package unnamed;

/**
 * Told the steps of PrivacyManager's consent: {@link #onStatusChanged(int)} with 0 when the policy dialog shows, 1
 * when it was agreed, 2 when it was declined; {@link #onFinished()} when the app may go on.
 */
public interface StatusListener {

    void onStatusChanged(int status);

    void onFinished();
}
