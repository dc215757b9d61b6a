/*
 * Opens PermissionTipActivity with a text after a short delay on the main thread, and cancels
 * pending tips. showTip first drops any pending request and posts a cancel event, then stores the
 * text and schedules one message. TipHandler turns that message into the activity launch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yao.guang.pack.activity.PermissionTipActivity;

public class TipDisplayer {
    private Handler handler;
    private String pendingText;

    private final int messageWhat = 1;

    public TipDisplayer() {
        // The main looper makes the launch run on the UI thread, whichever thread calls showTip.
        handler = new TipHandler(Looper.getMainLooper());
    }

    public class TipHandler extends Handler {

        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The text is read when the message runs, so it comes from the latest showTip.
            if (msg.what == messageWhat) {
                Context context = SdkCore.getApplication();
                Intent intent = new Intent();
                // Needed because the activity is started from the application context rather than
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), pendingText);
                context.startActivity(intent);
            }
        }
    }

    public void showTip(String text) {
        cancelTip();
        pendingText = text;
        Message message = handler.obtainMessage(messageWhat);
        // A cancelTip or another showTip within the 500 ms delay removes this message before the
        // activity opens.
        handler.sendMessageDelayed(message, 500);
    }

    public void cancelTip() {
        handler.removeMessages(messageWhat);
        // The cancel event is posted even when nothing was pending, including at the start of
        // every showTip.
        EventBus.getDefault().post(new PermissionTipActivity.CancelEvent());
    }
}
