/*
 * Shows the progress of a download in the system notification area. createAdView returns a
 * listener that posts one notification as soon as it is built. onStart reposts it, onProgress
 * updates its bar only when the whole-number percentage rises, and onFileSaved or onError removes
 * it. Every update reuses the same builder and notification id, so each post replaces the earlier
 * notification rather than adding a new one. After a file is saved, the task from adSlot runs on
 * the current top activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

/**
 * 下载通知栏
 */
public class DownloadNotifier extends AdRequestBase {
    public static final String channelId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String channelName = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    public DownloadCallback createAdView(UpdateInfo adData, Activity activity) {
        // The notification is posted inside the listener's constructor, so it appears as soon as
        // this returns.
        return new NotificationProgressListener(activity);
    }

    public static ChannelConfig createChannelInfo() {
        // Pairs the decoded channel id and name into a ChannelConfig for callers that need them
        // outside a listener.
        return new ChannelConfig(channelId, channelName);
    }

    /**
     * The notification, its builder and its id stay fixed for the listener's lifetime, so later
     * calls update the same entry.
     */
    public class NotificationProgressListener implements DownloadCallback {
        public NotificationManager notificationManager;
        public Notification.Builder builder;
        public int notificationId;
        public int progress;

        public NotificationProgressListener(Activity activity) {
            notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            //适配对应的小图标
            int drawableIcon = R.drawable.business_app_icon_small_white;
            // On devices that DeviceUtils flags, the non-white small icon replaces the white one.
            if (DeviceUtils.isSuspiciousDevice()) {
                drawableIcon = R.drawable.business_app_icon_small;
            }
            // 创建 Notification
            builder = new Notification.Builder(activity)
                    .setDefaults(8)
                    .setContentTitle(AppUtils2.getAppName(activity, activity.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setSmallIcon(drawableIcon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);

            // From Android 8.0 on, a notification must belong to a channel. The channel is created
            // with high importance, no sound and no vibration, and the builder is bound to it by
            // id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[0]);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            Notification notification = builder.build();
            // These flags replace any flags that build() set. Device type 5 also gets
            // FLAG_ONGOING_EVENT, so the user cannot swipe the notification away there.
            if (DeviceUtils.getDeviceType() == 5) {
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            // Each listener gets a fresh random id, so two downloads running at once show separate
            // notifications instead of overwriting each other.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }

        @Override
        public void onStart() {
            // Rebuilding from the shared builder keeps any progress already set.
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }

        @Override
        public void onFileSaved(File file) {
            // The notification is cancelled before the task runs, so nothing is left showing once
            // the file is saved.
            notificationManager.cancel(notificationId);
            adSlot.getTask().execute(ActivityUtils.getTopActivity());
        }

        @Override
        public void onProgress(long apkWrittenSize, long totalSize) {
            // Example: 512 of 2048 bytes gives 0.25 × 100 = 25. If totalSize is 0, the float
            // division yields Infinity or NaN, and the int cast turns these into Integer.MAX_VALUE
            // or 0.
            int newProgress = (int) ((apkWrittenSize * 1.0f / totalSize) * 100);
            // progress starts at 0, so the first post comes at 1 percent. Equal or lower values
            // are skipped, which caps the updates at about one per percentage point.
            if (progress < newProgress) {
                progress = newProgress;
                builder.setProgress(100, newProgress, false);
                Notification notification = builder.build();
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the notification is removed rather than left with a stale bar.
            notificationManager.cancel(notificationId);
        }
    }
}
