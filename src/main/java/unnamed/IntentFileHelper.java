/*
 * Points an intent at a file using a file URI and a MIME type, always grants read URI permission,
 * and grants write permission only when writable is true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class IntentFileHelper {

    private IntentFileHelper() {
    }

    /**
     * The context parameter is not used.
     */
    public static void attachFile(Context context, Intent intent, String type, File file, boolean writable) {
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
