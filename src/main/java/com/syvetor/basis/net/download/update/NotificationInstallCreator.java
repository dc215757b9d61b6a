/*
 * Replaces the install dialog with a notification. createDialog posts a high-importance
 * notification titled with the app name and showing the version name, starts the inherited
 * download(), and returns null instead of a dialog.
 */
package com.syvetor.basis.net.download.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.syvetor.basis.R;

import unnamed.AdApkHandler;
import unnamed.AppUtils2;
import unnamed.ChannelConfig;
import unnamed.DeviceUtils;
import unnamed.DownloadNotifier;

/**
 * 用通知代替安装弹窗: 在下载通知渠道上通知新版本, 并直接交给安装
 */
public class NotificationInstallCreator extends AdApkHandler {

    @Override
    public Dialog createDialog(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The small icon depends on DeviceUtils.isSuspiciousDevice; setAutoCancel removes the
        // notification when it is tapped.
        Notification.Builder builder = new Notification.Builder(activity)
                .setSmallIcon(DeviceUtils.isSuspiciousDevice() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white)
                .setContentTitle(AppUtils2.getAppName(activity, activity.getPackageName()))
                .setContentText(downloadListener.getVersionName())
                .setAutoCancel(true);
        // Notification channels exist only from Android O. The channel info comes from
        // DownloadNotifier, and the channel is created before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelConfig channel = DownloadNotifier.createChannelInfo();
            manager.createNotificationChannel(new NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId(channel.id);
        }
        Notification notification = builder.build();
        // Equal apkFile values give the same id, so a repeat notify replaces the earlier
        // notification instead of adding another.
        int notificationId = apkFile.hashCode();
        manager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(manager, notificationId, notification);
        download();
        return null;
    }
}
