/*
 * Callback pair for ImageLoader.displayImage: one method receives the decoded bitmap and the other
 * receives the library's failure reason.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadListener {

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadFailed(String imageUri, View view, FailReason reason);
}
