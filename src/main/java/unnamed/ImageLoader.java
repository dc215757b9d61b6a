/*
 * Both display paths go through loader, which initialises the library's shared singleton at most
 * once before it is returned. display binds a URL to an ImageView using that view's context.
 * displayImage loads the image with no target view, uses the application context and adapts the
 * library's callbacks to ImageLoadListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 广告图片的加载, 交给 Universal Image Loader (首次使用时初始化) */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The lock makes the isInited check and the init call one step, so that two threads cannot
        // both initialise the library.
        synchronized (INSTANCE) {
            if (!loader.isInited()) {
                // The memory cache is capped at the smaller of one eighth of the max heap and 16
                // MiB (16 << 20 = 16777216 bytes). For example, a 256 MiB heap gives min(32 MiB,
                // 16 MiB) = 16 MiB, and a 64 MiB heap gives 8 MiB.
                loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                        .memoryCache(new BitmapCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 << 20))).build());
            }
        }
        return loader;
    }

    public void display(String url, ImageView imageView, ImageOptions options) {
        loader(imageView.getContext()).displayImage(url, imageView, options.options);
    }

    /** 只加载图片, 结果交给 listener */
    public void displayImage(String url, ImageOptions options, ImageLoadListener listener) {
        // Cancellation and start callbacks keep the empty defaults of SimpleImageLoadingListener,
        // so the listener hears only about completion or failure.
        loader(AppHelper.getApplication()).loadImage(url, options.options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                listener.onLoadingComplete(imageUri, view, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadFailed(imageUri, view, failReason);
            }
        });
    }
}
