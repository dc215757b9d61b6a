package unnamed;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/** Volley's DiskBasedCache under the name that the code gives it. */
public class FileCache extends DiskBasedCache {
    public FileCache(File rootDirectory) {
        super(rootDirectory);
    }
}
