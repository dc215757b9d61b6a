/*
 * Shows text through one shared Toast that is created lazily from the application context and
 * reused by showToast and showShortToast, or builds standalone Toasts for the caller to show. Both
 * shared paths run through ThreadUtils2.runOnMainThread, create the Toast only if it is missing,
 * then set the text and show it. Every Toast made here on API 25 is passed to
 * ToastHookHelper.hookToastHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    /**
     * Shared instance; null until the first showToast or showShortToast, so getToast can return
     * null before then.
     */
    private static Toast toast;

    public static Toast getToast() {
        return toast;
    }

    public static void showToast(final Context context, final String msg, final boolean isShortTime) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getToast() == null) {
                    // Re-checked under the class lock, so two runs that both saw null create only
                    // one Toast.
                    synchronized (ToastUtil.class) {
                        if (getToast() == null) {
                            // The duration is fixed when the shared Toast is first made; later
                            // calls only change its text, so isShortTime has no effect after that.
                            setToast(Toast.makeText(context.getApplicationContext(), "", isShortTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));

                            //API 25 处理
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                ToastHookHelper.hookToastHandler(getToast());
                            }
                        }

                    }
                }

                getToast().setText(msg);
                getToast().show();
            }
        }, false);
    }

    /**
     * 从资源文件中创建Toast
     */
    public static Toast makeToastFromRes(Context context, @StringRes int msgId, int duration) {
        // getText keeps any styling in the string resource, unlike getString.
        return makeToast(context, context.getResources().getText(msgId), duration);
    }
    /**
     * 创建一个Toast
     *
     * @param context  上下文
     * @param text     文字内容
     * @param duration 显示时间，值为Toast#LENGTH_*
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {

        // Each call makes a new Toast that is not stored in the shared field; the caller must call
        // show.
        Toast toast = Toast.makeText(context, text, duration);

        //API 25 处理
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastHookHelper.hookToastHandler(toast);
        }

        return toast;
    }

    /**
     * Replaces the shared Toast and returns the stored value; setting null makes the next show
     * create a new one.
     */
    public static Toast setToast(Toast toast) {
        ToastUtil.toast = toast;

        return ToastUtil.toast;
    }

    public static void showShortToast(final Context context, final String message) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getToast() == null) {
                    synchronized (ToastUtil.class) {
                        if (getToast() == null) {
                            // Shares the Toast with showToast, so whichever of the two runs first
                            // fixes the duration used by both.
                            setToast(Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG));

                            //API 25 处理
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                ToastHookHelper.hookToastHandler(getToast());
                            }
                        }

                    }
                }

                getToast().setText(message);
                getToast().show();
            }
        }, false);
    }
}
