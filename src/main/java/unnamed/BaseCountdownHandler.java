/*
 * Counts down on the main thread: onEvent shows the current second through onTick, then schedules
 * itself one second later with the value reduced by one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** 插屏样式的倒计时: 从给出的秒数起每秒减一到 -1, 每一秒由子类显示 */
public abstract class BaseCountdownHandler implements BannerListener {

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseCountdownHandler(TextView textView) {
        this.textView = textView;
    }

    public TextView getView() {
        return textView;
    }

    /** 从 seconds 秒开始倒计时 */
    @Override
    public void onEvent(int seconds) {
        // Pending ticks are cancelled first, so a restart never runs two countdowns at once. For
        // example, onEvent(3) ticks 3, 2, 1, 0, -1 and then stops.
        handler.removeCallbacksAndMessages(null);
        onTick(seconds);
        if (seconds >= 0) {
            handler.postDelayed(() -> onEvent(seconds - 1), 1000);
        }
    }

    public abstract void onTick(int seconds);
}
