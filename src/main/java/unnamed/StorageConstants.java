/*
 * Reads the external storage root path once when the class loads, and names the platform's
 * Pictures directory as a relative root.
 */
package unnamed;

import android.os.Environment;

public final class StorageConstants {
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String relativeRoot = Environment.DIRECTORY_PICTURES;

    private StorageConstants() {
    }
}
