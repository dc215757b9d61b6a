/*
 * Loads images through Glide and animations through Lottie into views, choosing the loader by the
 * URL's suffix or by which URL is non-empty. Several entry points return early when the URL is
 * empty or the view is null. loadLottieOrImage is the path that reports results: when the
 * animation URL is present it plays a looping Lottie animation, otherwise it loads the placeholder
 * image with Glide, and in both cases it maps success and failure onto AdLoadListener.success and
 * error. Suffix checks lower-case the URL first. The preload methods fill the Lottie or Glide
 * cache without showing anything in a view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * 媒体加载管理器
 * <p>
 * 封装图片（Glide）与Lottie动画的加载、预加载和播放，
 * 并支持加载成功与失败的回调
 */
public class MediaLoader {
    /**
     * 以此结尾的地址按原始数据进行磁盘缓存
     */
    private static final String DATA_CACHE_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Lottie动画文件后缀常量
     */
    private static final String LOTTIE_SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 动画文件后缀常量
     */
    private static final String ANIM_SUFFIX_ALT = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 加载Lottie动画，动画地址为空时加载占位图
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     * @param placeholderUrl 占位图的URL地址
     */
    public static void loadLottie(LottieAnimationView lottieView, String lottieUrl, String placeholderUrl) {
        // Passes no listener, so results are not reported; an empty lottieUrl makes it load
        // placeholderUrl as an image instead.
        loadLottieOrImage(lottieView, lottieUrl, placeholderUrl, null);
    }

    /**
     * 从URL加载Lottie动画
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     */
    public static void loadLottieUrl(LottieAnimationView lottieView, String lottieUrl) {
        // Neither listener is registered, but the animation still loops forever.
        loadLottieWithListeners(lottieView, lottieUrl, null, null);
    }

    /**
     * 加载图片（使用默认尺寸）
     *
     * @param context 上下文对象
     * @param imageView 图片视图
     * @param imageUrl 图片的URL地址
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        // A width and height of 0 fail the greater-than-zero test in loadImageSized, so no
        // override is applied and Glide sizes the image to the view.
        loadImageSized(context, imageView, imageUrl, 0, 0);
    }
    /**
     * 从URL加载Lottie动画并循环播放
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     * @param compositionListener 动画加载完成监听器
     * @param errorListener 加载失败监听器
     */
    public static void loadLottieWithListeners(LottieAnimationView lottieView, String lottieUrl,
                                               LottieOnCompositionLoadedListener compositionListener,
                                               LottieListener<Throwable> errorListener) {
        // An empty URL or a null view does nothing, so neither listener ever fires.
        if (TextUtils.isEmpty(lottieUrl) || null == lottieView) return;

        lottieView.setAnimationFromUrl(lottieUrl);
        if (null != errorListener) {
            lottieView.setFailureListener(errorListener);
        }
        if (null != compositionListener) {
            // This adds a listener rather than replacing one, so repeated calls on the same view
            // pile up listeners that each fire on later loads.
            lottieView.addLottieOnCompositionLoadedListener(compositionListener);
        }
        // -1 is Lottie's infinite repeat count, so playback loops until it is stopped.
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
    }

    /**
     * 预加载Lottie动画（通过URL）
     *
     * @param lottieUrl Lottie动画的URL地址
     */
    public static void preloadUrl(String lottieUrl) {
        // The returned task is ignored; only Lottie's URL-keyed composition cache benefits, so a
        // later load of the same URL can reuse it.
        LottieCompositionFactory.fromUrl(AppHelper.getApplication(), lottieUrl);
    }

    /**
     * 加载指定尺寸的图片
     *
     * @param context 上下文对象
     * @param imageView 图片视图
     * @param imageUrl 图片的URL地址
     * @param width 目标宽度
     * @param height 目标高度
     */
    public static void loadImageSized(Context context, ImageView imageView, String imageUrl, int width, int height) {
        if (TextUtils.isEmpty(imageUrl) || null == imageView) return;

        // Case-insensitive suffix test: matching URLs get DiskCacheStrategy.DATA, which keeps the
        // downloaded bytes rather than the transformed output; the size handling is the same in
        // both branches.
        if (imageUrl.toLowerCase().endsWith(DATA_CACHE_SUFFIX)) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            // The override applies only when both sides are positive; for example, 200 by 0 loads
            // at Glide's default size.
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height);
            }
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestOptions requestOptions = new RequestOptions();
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height);
            }
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        }

    }

    /**
     * 加载Lottie动画，动画地址为空时加载占位图，并回调加载结果
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     * @param placeholderUrl 占位图的URL地址
     * @param adLoadListener 加载结果监听器
     */
    public static void loadLottieOrImage(LottieAnimationView lottieView, String lottieUrl, String placeholderUrl, AdLoadListener adLoadListener) {
        // An empty animation URL selects the placeholder branch; with a non-empty URL but a null
        // view, loadLottieWithListeners returns early and the listener is never called.
        if (!TextUtils.isEmpty(lottieUrl)) {
            loadLottieWithListeners(lottieView, lottieUrl, composition -> {
                if (null != adLoadListener) {
                    adLoadListener.success();
                }
            }, (Throwable throwable) -> {
                if (null != adLoadListener) {
                    adLoadListener.error();
                }
            });
            return;
        }

        // IMMEDIATE priority puts this request ahead of other queued Glide loads.
        RequestBuilder<Drawable> requestBuilder = Glide.with(lottieView.getContext()).load(placeholderUrl).priority(Priority.IMMEDIATE);
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (null != adLoadListener) {
                    adLoadListener.success();
                }
                // Returning false lets Glide go on to set the drawable or the error on the target
                // itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != adLoadListener) {
                    adLoadListener.error();
                }
                return false;
            }

        })
                .into(lottieView);
    }

    /**
     * 加载图片，出错或地址为空时显示指定资源
     *
     * @param context 上下文对象
     * @param imageView 图片视图
     * @param imageUrl 图片的URL地址
     * @param defaultErrorUrl 出错或为空时显示的图片资源ID
     */
    public static void loadImageWithError(Context context, ImageView imageView, String imageUrl, int defaultErrorUrl) {
        // Unlike loadImageSized, an empty URL is not rejected here, so the fallback resource can
        // be shown.
        if (null == imageView) return;

        // This branch sets no error or fallback, so when a data-cached URL fails, the given
        // resource is not shown.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.toLowerCase().endsWith(DATA_CACHE_SUFFIX)) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // error covers a failed load and fallback covers a null URL, and both show the same
            // resource ID.
            RequestOptions requestOptions = new RequestOptions().error(defaultErrorUrl).fallback(defaultErrorUrl);
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 预加载媒体资源
     *
     * @param context 上下文对象
     * @param lottieView Lottie动画视图
     * @param mediaUrl 媒体的URL地址
     */
    public static void preloadMedia(Context context, LottieAnimationView lottieView, String mediaUrl) {
        if (TextUtils.isEmpty(mediaUrl) || null == lottieView) return;

        // The view is only null-checked, never used; non-Lottie URLs are fetched into Glide's
        // cache at the original size.
        if (mediaUrl.toLowerCase().endsWith(LOTTIE_SUFFIX)) {
            LottieCompositionFactory.fromUrl(AppHelper.getApplication(), mediaUrl);
        } else {
            Glide.with(context)
                    .load(mediaUrl)
                    .preload();
        }
    }

    /**
     * 根据媒体类型加载不同的媒体资源
     *
     * @param context 上下文对象
     * @param lottieView Lottie动画视图
     * @param mediaUrl 媒体的URL地址
     */
    public static void loadMedia(Context context, LottieAnimationView lottieView, String mediaUrl) {
        if (TextUtils.isEmpty(mediaUrl) || null == lottieView) return;

        // No repeat count is set on these two branches, so the view's existing repeat setting
        // decides how long it plays.
        if (mediaUrl.toLowerCase().endsWith(LOTTIE_SUFFIX)) {
            lottieView.setAnimationFromUrl(mediaUrl);
            lottieView.playAnimation();
        } else if (mediaUrl.toLowerCase().endsWith(ANIM_SUFFIX_ALT)) {
            lottieView.setAnimationFromUrl(mediaUrl);
            lottieView.playAnimation();
        } else {
            // LottieAnimationView is an ImageView, so any other URL is loaded into it as a plain
            // image.
            loadImage(context, lottieView, mediaUrl);
        }
    }

    /**
     * 同步获取Lottie组合并播放
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     */
    public static void loadCachedComposition(LottieAnimationView lottieView, String lottieUrl) {
        try {
            // fromUrlSync blocks the calling thread until the download ends; any failure,
            // including a result with no value, is only printed.
            lottieView.setComposition(LottieCompositionFactory.fromUrlSync(AppHelper.getApplication(), lottieUrl).getValue());
            lottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下载动画资源，按内容类型以压缩包或地址方式加载并循环播放
     *
     * @param lottieView Lottie动画视图
     * @param lottieUrl Lottie动画的URL地址
     */
    private static void downloadAnimation(LottieAnimationView lottieView, String lottieUrl) {
        // The whole download, parsing and playback happen inside the Runnable given to
        // MainThreadRunner.post, not on the caller's stack.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(lottieUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    connection.connect();

                    // Only a 200 response with no error stream is handled; any other response
                    // leaves the view unchanged.
                    if (connection.getErrorStream() == null && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String contentType = connection.getContentType();
                        // The content type picks the loader: one marker means a zipped animation
                        // read from this same stream, the other means the URL is handed back to
                        // Lottie.
                        if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            InputStream stream = connection.getInputStream();
                            ZipInputStream zipInputStream = new ZipInputStream(stream);

                            // The null cache key keeps this composition out of Lottie's cache; the
                            // streams and the connection are closed only after a composition is
                            // delivered.
                            LottieCompositionFactory.fromZipStream(zipInputStream, null).addListener(new LottieListener<LottieComposition>() {
                                @Override
                                public void onResult(LottieComposition composition) {
                                    lottieView.setComposition(composition);
                                    lottieView.setRepeatCount(-1);
                                    lottieView.playAnimation();

                                    try {
                                        zipInputStream.close();
                                        stream.close();
                                        connection.disconnect();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else if (contentType.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            // This branch drops the open connection and lets Lottie fetch the URL
                            // again by itself, looping forever.
                            lottieView.setAnimationFromUrl(lottieUrl);
                            lottieView.setRepeatCount(-1);
                            lottieView.playAnimation();
                            connection.disconnect();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
