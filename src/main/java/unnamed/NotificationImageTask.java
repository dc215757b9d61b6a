/*
 * Runnable that starts a Glide bitmap load for the given URL and posts the prepared notification
 * once the load ends, whether it succeeded or failed. On success the bitmap is set into the given
 * image view of the RemoteViews before posting; on failure the notification goes out unchanged.
 * Posting also reports the notification to the analytics push-tracking helper.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/** 把自定义通知的图片 (Glide) 加载进 RemoteViews 后发出通知, 图片加载失败时不带图片发出 */
public class NotificationImageTask implements Runnable {
    private final Context context;
    private final String imageUrl;
    private final NotificationManager notificationManager;
    private final int notificationId;
    private final Notification notification;
    private final RemoteViews remoteViews;
    private final int imageViewId;

    public NotificationImageTask(NotificationHelper helper, Context context, String imageUrl, NotificationManager notificationManager,
                                 int notificationId, Notification notification, RemoteViews remoteViews, int imageViewId) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.notification = notification;
        this.remoteViews = remoteViews;
        this.imageViewId = imageViewId;
    }

    @Override
    public void run() {
        // The application context ties the load to the application lifecycle rather than to any
        // activity that may have been passed in.
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The bitmap is set before post so the notification that is posted carries it.
                remoteViews.setImageViewBitmap(imageViewId, resource);
                post();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                post();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void post() {
        // With no manager, nothing is posted and nothing is reported.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }
    }
}
