/*
 * Static aliases over ToastUtil. show and showToast both call showShortToast, and the two makeText
 * overloads build a Toast from a string resource or from text.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper extends ToastUtil {

    public static void show(Context context, String message) {
        showShortToast(context, message);
    }

    public static void showToast(Context context, String message) {
        showShortToast(context, message);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeToastFromRes(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration);
    }
}
