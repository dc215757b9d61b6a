package unnamed;

import android.content.Context;

/**
 * Reads the channel id that the APK carries: {@link ApkChannelReader#getChannel(Context)}.
 */
public final class ContextValueReader {

    private ContextValueReader() {
    }

    public static String read(Context context) {
        return ApkChannelReader.getChannel(context);
    }
}
