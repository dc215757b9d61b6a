/*
 * Forwards a success value or a failure message to a LoadCallback by handing a Runnable to
 * ThreadUtils2.postToMainThread; a null callback posts nothing. Both values are captured when the
 * method is called.
 */
package unnamed;

public class MainThreadCallbacks {

    public static void callFailure(final LoadCallback loadCallback, final String message) {
        if (loadCallback != null) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loadCallback.onError(message);
                }
            });
        }
    }

    public static <T> void callSuccess(final LoadCallback<T> loadCallback, final T t) {
        if (loadCallback != null) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    loadCallback.onSuccess(t);
                }
            });
        }
    }
}
