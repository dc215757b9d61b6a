/*
 * Two small helpers. One loads a drawable and gives it bounds equal to its intrinsic size, since a
 * Drawable draws nothing until its bounds are set. The other appends a suffix to a string
 * depending on which markers it contains.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils2 {
    public static Drawable loadScaledDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Appends the suffix only when the string contains the first marker and neither of the other
     * two; otherwise it is returned unchanged. A null argument throws at the first contains call.
     */
    public static String ensureSuffix(String result) {
        if ((result.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) &&
                (!result.contains(StringDecoder.decode(new byte[]{},
                        new byte[]{}))) &&
                (!result.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            result += StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        return result;
    }
}
