/*
 * Callbacks for the lifecycle of an ad: start, error, load, show, finish and dismissal.
 */
package unnamed;

public interface AdEventListener {
    void onStart2();

    void onError2(Throwable error);

    void onFinish();

    void onDismiss();

    void onLoaded(UpdateInfo updateInfo);

    void onShown(UpdateInfo updateInfo);
}
