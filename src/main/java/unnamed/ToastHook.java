/*
 * Uses reflection on Toast to swap the handler inside its internal object for a HandlerWrapper
 * around the original, so the toast's messages pass through the wrapper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHook extends Toast {

    private static Field innerField;
    private static Field handlerField;

    static {
        // Fields are looked up once; if lookup fails they stay null, and hookToast then throws
        // inside its try block and prints the stack trace.
        try {
            innerField = Toast.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            handlerField = innerField.getType().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public ToastHook(Context context) {
        super(context);
    }

    // Replaces the toast's internal handler with a wrapping handler.
    public static void hookToast(Toast toast) {
        try {
            Object inner = innerField.get(toast);
            Handler handler = (Handler) handlerField.get(inner);
            // The original handler is wrapped, not discarded.
            handlerField.set(inner, new HandlerWrapper(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
