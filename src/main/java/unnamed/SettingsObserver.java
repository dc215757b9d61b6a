/*
 * Content observer that forwards change notifications carrying a URI to one optional listener, on
 * the handler given to the constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class SettingsObserver extends ContentObserver {
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChanged(boolean selfChange, Uri uri);
    }

    public SettingsObserver(Handler handler) {
        super(handler);
    }

    public void setListener(OnChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Reading the field once keeps the null check and the call on the same listener even if
        // setListener runs concurrently.
        OnChangeListener current = listener;
        // Notifications without a URI are dropped, so the listener never receives a null URI.
        if(current != null && uri != null) {
            current.onChanged(selfChange, uri);
        }
    }
}
