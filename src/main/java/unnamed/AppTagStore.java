/*
 * Static read and write entry points for an app tag tied to an Android Context.
 */
package unnamed;

import android.content.Context;

public class AppTagStore {

    public static String readAppTag(Context context) {
        return "";
    }

    public static void writeAppTag(Context context, String appTag) {

    }
}
