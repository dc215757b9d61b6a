/*
 * Puts an ad into a container ViewGroup and sizes the container to fit it. If the render supplies
 * its own view, that view is added directly and a layout listener chosen by videoMode later
 * resizes either the container or the inner media view. Otherwise an ImageView is created, rounded
 * only if the constructor arguments ask for it, and the first URL from getClickUrls is loaded
 * through ImageLoader. On success the bitmap is posted to the container and applyBitmap derives
 * the container height from the bitmap's aspect ratio. videoMode is read when bindAd runs, but
 * imageStyle is only read later, when sizing runs; loadAttempts limits reloads to one retry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Renders an ad's own view, or an image loaded from its first URL, into a container
 * and sizes the container to fit it.
 */
public class ImageAdView extends AspectRatioBase {
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int IMAGE_STYLE_DEFAULT = 1;
    /**
     * Counts deferred layout callbacks from applyBitmap; only the call that sees 0 from
     * getAndIncrement re-runs the sizing, so it happens at most once per instance.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0);
    public ViewGroup container;
    private String imageUrl;
    @ImageStyle
    private int imageStyle = IMAGE_STYLE_DEFAULT;
    @VideoMode
    private int videoMode = 0;
    private boolean circleCrop;
    private boolean cornerCrop;
    /**
     * -1 (set by the constructors without a radius) means no uniform radius; createImageView only
     * rounds when this is above 0.
     */
    private int cornerRadius;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    private int cornerBottomLeft;
    /**
     * Number of failed image loads; it is never reset, so after the first failure no further retry
     * is made for this instance.
     */
    private int loadAttempts;
    /**
     * Stops applyBitmap from adding a second layout listener while the container still reports
     * zero width.
     */
    private boolean layoutListenerAdded = false;

    public ImageAdView(ViewGroup group) {
        this(group, false);
    }

    public ImageAdView(ViewGroup group, boolean circleCrop) {
        this(group, circleCrop, -1);
    }

    public ImageAdView(ViewGroup group, int cornerRadius) {
        this(group, false, cornerRadius);
    }

    public ImageAdView(ViewGroup container, boolean circleCrop, int cornerRadius) {
        this.container = container;
        this.circleCrop = circleCrop;
        this.cornerRadius = cornerRadius;
        loadAttempts = 0;
    }

    /**
     * Corners arrive as top-left, bottom-right, bottom-left, top-right; createImageView passes
     * them on as top-left, top-right, bottom-right, bottom-left.
     */
    public ImageAdView(ViewGroup container, int cornerTopLeft, int cornerBottomRight, int cornerBottomLeft, int cornerTopRight) {
        this.container = container;
        circleCrop = false;
        cornerCrop = true;
        cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        this.cornerBottomLeft = cornerBottomLeft;
        loadAttempts = 0;
    }

    /**
     * Static accessors let the anonymous listeners below reach this instance's private state and
     * methods.
     */
    public static void notifyLoadFailure(ImageAdView view, ImageLoadListener loadListener) {
        view.onLoadFailure(loadListener);
    }

    public static int getImageStyle(ImageAdView view) {
        return view.imageStyle;
    }

    public static AtomicInteger getLayoutCounter(ImageAdView view) {
        return view.layoutCounter;
    }

    /**
     * Adds the ad's view, or an image loaded from its first URL, to the container.
     */
    @Override
    public void bindAd(NativeAdRender<?> adRender) {
        // Without a container or a render nothing is added and no load starts.
        if (container == null || adRender == null) {
            return;
        }
        View adView = adRender.getAdView();
        if (adView == null) {
            // The image source is the first entry of getClickUrls; a null or empty list leaves the
            // container empty.
            List<String> urls = adRender.getClickUrls();
            if (urls == null || urls.size() == 0) {
                return;
            }
            ImageView imageView = createImageView();
            imageUrl = urls.get(0);
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + imageUrl);
            // Loading starts before the ImageView is added below; completion posts to the
            // container, so applyBitmap runs from the UI thread queue rather than inside the
            // loader callback.
            cacheLoadedImage(new ImageLoadListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    container.post(() -> applyToView(bitmap, imageView));
                }

                @Override
                public void onLoadFailed(String imageUri, View view, FailReason reason) {
                    // A failure re-enters the load with this same listener, so a successful retry
                    // still reaches onLoadingComplete.
                    ImageAdView.notifyLoadFailure(ImageAdView.this, this);
                }

                private void applyToView(Bitmap bitmap, ImageView imageView) {
                    applyBitmap(bitmap, imageView);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            AdViewRecycler.recycle(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Mode 0 resizes the container, mode 1 resizes the inner media view, and any other
            // value leaves sizes alone.
            if (videoMode == 0) {
                adjustHeightForOrientation(adView);
            } else if (videoMode == 1) {
                adjustAspectOnLayout(adView);
            }
        }
    }

    private void cacheLoadedImage(ImageLoadListener callback) {
        // With a null or empty URL no load runs and neither callback ever fires.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, ImageOptions.defaultOptions(), callback);
        }
    }

    public ImageView createImageView() {
        ImageView imageView;
        // Circle cropping wins over a uniform radius, which wins over per-corner radii;
        // CENTER_CROP is the starting scale type, and applyBitmap may switch it to FIT_XY.
        if (circleCrop) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (cornerCrop) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void applyBitmap(Bitmap bitmap, ImageView targetView) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int containerWidth = container.getWidth();
        // A width of 0 means the container has not been laid out yet, so sizing is deferred to the
        // listener below.
        if (containerWidth != 0) {
            // Height of a 16:9 box at the container's width, e.g. 1080 / 1.7777778 gives 607.
            int reference_16_9_height = (int) (containerWidth / 1.7777778f);
            int newHeight;
            double aspectRatio = width * 1.0 / height;
            // Handle vertical images
            if (imageStyle == IMAGE_STYLE_DEFAULT && aspectRatio <= 0.8) {
                newHeight = reference_16_9_height;
                LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
            } else {
                newHeight = (int) (containerWidth / aspectRatio);
                targetView.setScaleType(ImageView.ScaleType.FIT_XY);
                LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
            }
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
            // The height is written into the container's existing layout params, but requestLayout
            // is only called when it differs from the 16:9 reference.
            container.getLayoutParams().height = newHeight;
            if (reference_16_9_height != newHeight) {
                LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + reference_16_9_height + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerAdded) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            layoutListenerAdded = true;
            targetView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + left + StringDecoder.decode(new byte[]{}, new byte[]{}) + top + StringDecoder.decode(new byte[]{}, new byte[]{}) + right + StringDecoder.decode(new byte[]{}, new byte[]{}) + bottom);
                    targetView.removeOnLayoutChangeListener(this);
                    if (getLayoutCounter(ImageAdView.this).getAndIncrement() == 0) {
                        applyBitmap(bitmap, targetView);
                    }
                }
            });
        }
        // The bitmap is shown right away in both branches, before any deferred resize has
        // happened.
        targetView.setImageBitmap(bitmap);
    }

    /**
     * Fits the media view inside the container's width. Example with width 1080: landscape media
     * of 1280x720 keeps its ratio, giving height 607 and width 1079. Portrait media of 720x1280
     * gets a 16:9 height of 607 and width (int)(607 × 0.5625) = 341, and the outer view gets a
     * background colour.
     */
    public void adjustAspectOnLayout(View videoView) {
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                View targetView = videoView;
                if (videoView instanceof MediaViewLayout) {
                    targetView = ((MediaViewLayout) videoView).getMediaView();
                }
                int width = targetView.getWidth();
                int height = targetView.getHeight();
                // A zero-sized media view keeps the listener registered so a later layout pass can
                // try again.
                if (width == 0 || height == 0) {
                    return;
                }
                double aspectRatio = width * 1.0 / height;
                boolean needBackground;
                double targetRatio;
                if (height >= width) {
                    needBackground = true;
                    targetRatio = 16f / 9;
                } else {
                    needBackground = false;
                    targetRatio = aspectRatio;
                }
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                int targetHeight = (int) (containerWidth / targetRatio);
                int targetWidth = (int) (targetHeight * aspectRatio);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
                // Nothing changes when the media view already fills the container, and the
                // listener stays registered for later passes.
                if (targetHeight == containerHeight && targetWidth == containerWidth) {
                    return;
                }
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetHeight);
                targetView.getLayoutParams().height = targetHeight;
                if (targetWidth != 0) {
                    targetView.getLayoutParams().width = targetWidth;
                }
                if (needBackground) {
                    videoView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                container.requestLayout();
                // The listener is removed only after a resize has been applied.
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Resizes the container once, on the first global layout, because the listener removes itself
     * before measuring. The default style shows portrait video in a 16:9 box and landscape video
     * at its own ratio. Any other style keeps portrait video at its own ratio and makes landscape
     * video 9:16 tall, e.g. width 1080 gives 1920.
     */
    public void adjustHeightForOrientation(View videoView) {
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = videoView.getWidth();
                int height = videoView.getHeight();
                double aspectRatio = width * 1.0 / height;
                boolean isDefaultImage = getImageStyle(ImageAdView.this) == IMAGE_STYLE_DEFAULT;
                if (height >= width) {
                    // Vertical video
                    if (isDefaultImage) {
                        aspectRatio = 16f / 9;
                    }
                } else {
                    // Horizontal video
                    if (!isDefaultImage) {
                        aspectRatio = 9f / 16;
                    }
                }
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                int newHeight = (int) (containerWidth / aspectRatio);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + width + StringDecoder.decode(new byte[]{}, new byte[]{}) + height);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
                // If the container already has the computed height, no layout is requested.
                if (newHeight == containerHeight) {
                    return;
                }
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
                container.getLayoutParams().height = newHeight;
                container.requestLayout();
            }
        });
    }

    /**
     * Read when sizing runs, so a change takes effect for any listener that has not fired yet.
     */
    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    /**
     * Read only inside bindAd, so it must be set before binding to have any effect.
     */
    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    private void onLoadFailure(ImageLoadListener loadListener) {
        loadAttempts++;
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loadAttempts);
        // The first failure triggers one reload with the same listener; the second and any later
        // failures are only logged.
        if (loadAttempts > 1) {
            LogHelper.error(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        cacheLoadedImage(loadListener);
    }
}
