/*
 * Builds and posts app notifications through one lazily created singleton that holds the system
 * NotificationManager. showNotification fills placeholders in the description texts and picks a
 * sound from the type. It then either hands off to showCustomNotification for a RemoteViews layout
 * with a left or right image, or builds a standard notification. Both paths go through
 * createBuilder and setupChannel, then notify and report to PushAutoTrackHelper. updateChannel
 * keeps either a normal or a silent variant of each channel id and deletes the other.
 * notifyWithTag relies on it for builders supplied by callers.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class NotificationHelper {
    private static volatile NotificationHelper instance;

    private final NotificationManager notificationManager;

    /**
     * Style codes for showStyle. styleRight and styleLeft pick the custom layout with the image on
     * that side, but only when both description texts are present. styleNone drops the large icon
     * in the standard layout. Any other value gets the standard layout with the large icon.
     */
    private final int styleRight = 1;
    private final int styleLeft = 2;

    /**
     * Decoded once in the constructor: two placeholders searched for in description texts, and two
     * type keys that map to bundled sounds.
     */
    private final String appNamePlaceholder;
    private final String secondaryPlaceholder;
    private final String iphoneSoundKey;
    private final String goldSoundKey;
    private final int styleNone = 3;

    private NotificationHelper(Context context) {
        iphoneSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        goldSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        appNamePlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
        secondaryPlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
        // This manager serves the cancel methods, updateChannel and notifyWithTag. The show
        // methods fetch their own manager from the context they are given.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Breadth-first walk of the view tree, with the list used as a queue. Child groups are
     * appended. Each TextView whose color is not -1 (opaque white) overwrites the result, so the
     * last such view in traversal order wins. Returns 0 when none qualifies.
     */
    private int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> container = new LinkedList<>();
        container.add(viewGroup);
        int textColor = 0;
        while (container.size() > 0) {
            ViewGroup firstProp = container.getFirst();
            for (int i = 0; i < firstProp.getChildCount(); i++) {
                if (firstProp.getChildAt(i) instanceof ViewGroup) {
                    container.add((ViewGroup) firstProp.getChildAt(i));
                } else if ((firstProp.getChildAt(i) instanceof TextView) && ((TextView) firstProp.getChildAt(i)).getCurrentTextColor() != -1) {
                    textColor = ((TextView) firstProp.getChildAt(i)).getCurrentTextColor();
                }
            }
            // Removing the head advances the queue, and the loop ends once every group has been
            // visited.
            container.remove(firstProp);
        }
        return textColor;
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used to
     * obtain the manager; later contexts are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Settings shared by both show paths. The notification opens pendingIntent and is
     * auto-cancelled on tap. The sound may be null. The small icon depends on
     * DeviceUtils.isSuspiciousDevice.
     */
    private Notification.Builder createBuilder(Context context, PendingIntent pendingIntent, Uri soundUri) {
        int drawableId;
        if (DeviceUtils.isSuspiciousDevice()) {
            drawableId = R.drawable.business_app_icon_small;
        } else {
            drawableId = R.drawable.business_app_icon_small_white;
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(drawableId)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // setVisibility exists only from API 21, so older builders skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        return builder;
    }

    /**
     * Finds the text color the system uses in a default notification. It builds an empty
     * notification, inflates its standard content layout and reads the title view, or walks the
     * tree when there is no title view.
     */
    private int getNotificationTextColor(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        RemoteViews remoteViews;
        // createContentView exists from API 24; earlier releases expose the layout through the
        // contentView field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remoteViews = builder.createContentView();
        } else {
            remoteViews = notification.contentView;
        }
        int contentViewId = remoteViews.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(contentViewId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            TextView textView = (TextView) viewGroup.findViewById(android.R.id.title);
            return textView.getCurrentTextColor();
        } else {
            return findTextColor(viewGroup);
        }
    }

    /**
     * On API 26 and up, creates a high-importance channel under config.id with the given sound and
     * binds the builder to it. It always uses the plain id, never the silent id from channelId.
     */
    private void setupChannel(ChannelConfig config, Uri soundUri, Notification.Builder builder, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = config.id;
            String appNameChinese = config.name;
            NotificationChannel channel = new NotificationChannel(id, appNameChinese, NotificationManager.IMPORTANCE_HIGH);
            setChannelSound(soundUri, channel);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(config.id);
        }
    }

    /**
     * Silent channels get no sound, lights or vibration. Normal ones get the default notification
     * sound and default audio attributes, with lights and vibration enabled.
     */
    private void configureChannel(boolean isSilent, NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isSilent) {
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
            } else {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(new long[]{});
            }
            if (isSilent) {
                channel.enableLights(false);
                channel.enableVibration(false);
            } else {
                channel.enableLights(true);
                channel.enableVibration(true);
            }
        }
    }

    /**
     * A null uri leaves the new channel's sound as created.
     */
    private void setChannelSound(Uri uri, NotificationChannel channel) {
        if (uri == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setSound(uri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
        }
    }

    /**
     * True when the system notification text is far from black. A color of 0 from findTextColor
     * counts as black, so it gives false.
     */
    private boolean isTextColorNotBlack(Context context) {
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Alpha is forced opaque so only RGB counts, and colors are similar when their Euclidean
     * distance is below 180. Black against 0x555555 gives sqrt(3*85*85) ≈ 147, so similar. Black
     * against white gives sqrt(3*255*255) ≈ 442, so not similar.
     */
    private boolean isColorSimilar(int color1, int color2) {
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;
        int diffR = Color.red(color1) - Color.red(color2);
        int diffG = Color.green(color1) - Color.green(color2);
        int diffB = Color.blue(color1) - Color.blue(color2);
        return Math.sqrt(diffR * diffR + diffG * diffG + diffB * diffB) < 180;
    }

    /**
     * Only the two decoded type keys map to bundled raw sounds, built as a URI from the package
     * name and the raw resource id. Any other type yields null, which setChannelSound skips. key
     * must not be null, since equals is called on it.
     */
    private Uri getSoundUri(Context context, String key) {
        if (key.equals(iphoneSoundKey)) {
            return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
        } else if (key.equals(goldSoundKey)) {
            return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }
        return null;
    }

    /**
     * Renders title and content as HTML in the custom layout. It shows the image view matching
     * showStyle and hides both for any other style, leaving imageViewId at 0.
     */
    private void showCustomNotification(Context context, ChannelConfig config, int notificationId, PendingIntent pendingIntent,
                                        String title, String content, int showStyle, String imageUrl, Uri soundUri) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        remoteViews.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        remoteViews.setTextViewText(R.id.tv_content, Html.fromHtml(content));
        int imageViewId = 0;
        switch (showStyle) {
            case styleLeft:
                imageViewId = R.id.iv_left;
                remoteViews.setViewVisibility(R.id.iv_left, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.iv_right, View.GONE);
                break;
            case styleRight:
                imageViewId = R.id.iv_right;
                remoteViews.setViewVisibility(R.id.iv_left, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_right, View.VISIBLE);
                break;
            default:
                remoteViews.setViewVisibility(R.id.iv_left, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_right, View.GONE);
                break;
        }
        // Recoloring is best effort: any exception while probing the system layout is printed, and
        // the layout keeps its own colors.
        try {
            if (isTextColorNotBlack(context)) {
                remoteViews.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.custom_notification_title_color));
                remoteViews.setTextColor(R.id.tv_content, context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification.Builder builder = createBuilder(context, pendingIntent, soundUri);
        builder.setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        setupChannel(config, soundUri, builder, notificationManager);
        Notification notification = builder.build();
        // Assigning flags replaces whatever build set, making the notification ongoing as well as
        // auto-cancelled.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        // The image path needs a left or right image view and a non-empty URL. Otherwise the
        // notification is posted at once without an image.
        if ((imageViewId == R.id.iv_left || imageViewId == R.id.iv_right) && !TextUtils.isEmpty(imageUrl)) {
            // The image is set into the remote views before the notification is posted
            MainThreadRunner.post(new NotificationImageTask(this, context, imageUrl, notificationManager, notificationId, notification, remoteViews, imageViewId));
        } else {
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
        }
    }

    /**
     * Ensures the normal, non-silent channel exists and deletes a silent one with the same base
     * id.
     */
    public void createChannel(ChannelConfig config) {
        updateChannel(config, true, false);
    }

    /**
     * desTitle1 and desContent1 are used only when both are non-empty. Otherwise title and content
     * are shown in the standard layout, whatever showStyle is.
     */
    public void showNotification(Context context, ChannelConfig config, int notificationId,
                                 PendingIntent pendingIntent, String title, String content, String desTitle1, String desContent1,
                                 int showStyle, String imgUrl, String type) {
        String showTitle = desTitle1;
        String showContent = desContent1;
        final Uri soundUri = getSoundUri(context, type);
        if (!TextUtils.isEmpty(showTitle) && !TextUtils.isEmpty(showContent)) {
            String nickname = StringDecoder.decode(new byte[]{}, new byte[]{});
            String userId = AppPrefs.getInstance().getStoredUserId();
            // A non-empty stored user id replaces the decoded default nickname.
            if (!TextUtils.isEmpty(userId)) {
                nickname = userId;
            }
            String randomCash = StringDecoder.decode(new byte[]{}, new byte[]{});
            // replace swaps every occurrence. Title and content are each filled in two steps,
            // first the nickname, then randomCash.
            if (desTitle1.contains(appNamePlaceholder)) {
                showTitle = desTitle1.replace(appNamePlaceholder, nickname);
            }
            if (showTitle.contains(secondaryPlaceholder)) {
                showTitle = showTitle.replace(secondaryPlaceholder, randomCash);
            }
            if (desContent1.contains(appNamePlaceholder)) {
                showContent = desContent1.replace(appNamePlaceholder, nickname);
            }
            if (showContent.contains(secondaryPlaceholder)) {
                showContent = showContent.replace(secondaryPlaceholder, randomCash);
            }
            // Only these two styles use the custom layout; the others continue to the standard
            // builder with the substituted text.
            if (showStyle == styleRight || showStyle == styleLeft) {
                showCustomNotification(context, config, notificationId, pendingIntent, showTitle, showContent, showStyle, imgUrl, soundUri);
                return;
            }
        } else {
            showTitle = title;
            showContent = content;
        }
        Notification.Builder builder = createBuilder(context, pendingIntent, soundUri);
        builder.setContentTitle(Html.fromHtml(showTitle));
        builder.setContentText(Html.fromHtml(showContent));
        // styleNone is the only style without the large app icon.
        if (showStyle != styleNone) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        setupChannel(config, soundUri, builder, notificationManager);
        Notification notification = builder.build();
        // Device type 5 gets an ongoing, auto-cancelled notification, as on the custom path; every
        // other type is only auto-cancelled.
        if (DeviceUtils.getDeviceType() == 5) {
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
    }

    public void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Cancels by tag and id; a null tag matches notifications posted through notify.
     */
    public void cancelNotification(final String str, final int id) {
        if (null != notificationManager) {
            notificationManager.cancel(str, id);
        }
    }

    /**
     * On API 26 and up, the other mode's channel is deleted if present, then the requested mode is
     * created. For example, with config.id "push" and isSilent true, "push" is deleted if it
     * exists and "push_silent" is created.
     */
    public void updateChannel(ChannelConfig config, boolean isInit, boolean isSilent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a manager, no channel is touched.
            if (null == notificationManager) return;
            String id = channelId(config, isSilent);
            String appNameChinese = config.name;
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId(config, !isSilent));
            if (notificationChannel == null) {
                NotificationChannel channel = new NotificationChannel(id, appNameChinese, NotificationManager.IMPORTANCE_HIGH);
                configureChannel(isSilent, channel);
                notificationManager.createNotificationChannel(channel);
            } else {
                notificationManager.deleteNotificationChannel(notificationChannel.getId());//删掉另一种模式的channel，创建一个新的channel
                NotificationChannel channel = new NotificationChannel(id, appNameChinese, NotificationManager.IMPORTANCE_HIGH);
                configureChannel(isSilent, channel);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    // 渠道建好后声音和振动改不了, 删掉再用同一 id 创建会恢复旧设置, 所以静音渠道另用一个 id
    private static String channelId(ChannelConfig config, boolean isSilent) {
        return isSilent ? config.id + "_silent" : config.id;
    }

    /**
     * The channel id must be set before build, since the builder stamps it into the notification
     * it builds. Below API 26 the builder is used as given.
     */
    public void notifyWithTag(final String str, final int id, ChannelConfig config, Notification.Builder builder, boolean isInit, boolean isSilent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateChannel(config, isInit, isSilent);
            builder.setChannelId(channelId(config, isSilent));
        }

        final NotificationManager notificationManager = this.notificationManager;
        final Notification build = builder.build();
        notificationManager.notify(str, id, build);

        // Each post is also reported to PushAutoTrackHelper with the same tag, id and
        // notification.
        PushAutoTrackHelper.onNotify(notificationManager, str, id, build);
    }

    /**
     * Posts without a tag, so cancelNotification(null, id) removes it.
     */
    public void notify(final int id, ChannelConfig config, Notification.Builder builder, boolean isInit, boolean isSilent) {
        notifyWithTag(null, id, config, builder, isInit, isSilent);
    }
}
