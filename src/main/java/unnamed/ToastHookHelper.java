/*
 * Replaces the Handler inside a Toast's inner object with a HandlerWrapper built around the
 * original Handler. The static block looks up two private fields once by decoded names: one on
 * Toast, and one on that field's type. Lookup failures are ignored, which leaves the fields null.
 * hookToastHandler then throws inside its try block, and that exception is printed.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 吐司保护类，替换 Toast 内部对象的 Handler
 */

public class ToastHookHelper extends Toast {

    /**
     * Both fields are resolved once and reused for every toast passed to hookToastHandler.
     */
    private static Field innerField;
    private static Field handlerField;

    static {
        try {
            innerField = Toast.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            handlerField = innerField.getType().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        }catch (Exception e){

        }
    }


    public ToastHookHelper(Context context) {
        super(context);
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object inner = innerField.get(toast);
            Handler oriHandler = (Handler) handlerField.get(inner);
            // The wrapper receives the original Handler, which it is constructed around.
            Handler hackHandler = new HandlerWrapper(oriHandler);
            handlerField.set(inner, hackHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
