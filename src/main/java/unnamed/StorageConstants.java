package unnamed;

import android.os.Environment;

/**
 * Where ExternalPropertyStore keeps its file: the shared storage root, and the pictures folder under it (the
 * media collection it writes to).
 */
public final class StorageConstants {
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String relativeRoot = Environment.DIRECTORY_PICTURES;

    private StorageConstants() {
    }
}
