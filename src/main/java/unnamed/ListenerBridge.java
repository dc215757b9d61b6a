/*
 * Adapts a DownloadCallback to the AdRequestBase shape. createAdView ignores its UpdateInfo and
 * Activity and returns a callback that forwards start, file-saved, progress and error events
 * unchanged to the callback given at construction.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

public class ListenerBridge extends AdRequestBase {
    private DownloadCallback listener;

    public ListenerBridge(DownloadCallback callback){
        super();
        listener = callback;
    }

    @Override
    public DownloadCallback createAdView(UpdateInfo updateInfo, Activity activity) {
        // Each call builds a fresh wrapper, and every wrapper forwards to the same listener.
        return new DownloadCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onFileSaved(File file) {
                listener.onFileSaved(file);
            }

            @Override
            public void onProgress(long loaded, long total) {
                listener.onProgress(loaded, total);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        };
    }
}
