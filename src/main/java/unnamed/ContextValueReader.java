/*
 * Static shortcut that returns the channel ApkChannelReader reads for the context.
 */
package unnamed;

import android.content.Context;

public final class ContextValueReader {

    private ContextValueReader() {
    }

    public static String read(Context context) {
        return ApkChannelReader.getChannel(context);
    }
}
