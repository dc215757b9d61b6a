package unnamed;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class FileCache extends DiskBasedCache {
    public FileCache(File rootDirectory) {
        super(rootDirectory);
    }
}
