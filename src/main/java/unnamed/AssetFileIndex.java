/*
 * Keeps an index of the files under an optional base folder of the app's assets and opens them as
 * streams for URLs. init stores the Context and creates an empty index and must come before
 * preload or any open call. When caching is on, preload scans the asset tree breadth-first on a
 * new thread, and open2 then matches the URL's path against the indexed paths. When caching is
 * off, open2 opens the path directly. stop halts a running scan and empties the index.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetFileIndex {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile AssetFileIndex instance;
    private String basePath = "";
    private Context context;
    private CopyOnWriteArraySet<String> fileIndex;

    private boolean stopped = false;

    private boolean cacheEnabled = false;

    public static AssetFileIndex getInstance() {
        if (instance == null) {
            synchronized (AssetFileIndex.class) {
                if (instance == null) {
                    instance = new AssetFileIndex();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the URL's path, with its first character dropped when the path starts with the
     * decoded prefix. A one-character path comes back unchanged. A malformed URL yields an empty
     * string, which open2 turns into null.
     */
    private String extractPath(String url) {
        String path = "";
        try {
            URL _url = new URL(url);
            path = _url.getPath();
            if (path.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) { //$NON-NLS-1$
                if (path.length() == 1) {
                    return path;
                }
                path = path.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Stores the path relative to the base folder. For example, with basePath "web", "web/js/a.js"
     * is stored as "js/a.js". The cut is made after the first place "web/" appears.
     */
    private void recordFile(String filePath) {
        String _base = basePath + File.separator;
        if (!TextUtils.isEmpty(basePath)) {
            int index;
            if ((index = filePath.indexOf(_base)) >= 0) {
                filePath = filePath.substring(index + _base.length());
            }
        }
        fileIndex.add(filePath);
    }

    /**
     * Any entry whose listing is empty is recorded as a file, and every other entry is queued as a
     * folder. An IOException ends the scan quietly and keeps what is already indexed.
     */
    private AssetFileIndex scanAssets(String filePath) {
        try {
            String[] subFilePaths;
            LinkedList<String> dirs = new LinkedList<>();

            String prefix = "";
            String fullFilePath = "";
            for (String subPath : context.getAssets().list(filePath)) {
                prefix = filePath;
                fullFilePath = TextUtils.isEmpty(prefix) ? subPath : prefix + File.separator + subPath;
                if (context.getAssets().list(fullFilePath).length == 0) {
                    recordFile(fullFilePath);
                } else {
                    dirs.add(fullFilePath);
                }
            }

            String p;
            // The stop flag is checked once per queued folder, so stop() takes effect only after
            // the current folder's children are done.
            while (!dirs.isEmpty()) {
                if (stopped) {
                    break;
                }

                p = dirs.removeFirst();
                subFilePaths = context.getAssets().list(p);
                if (subFilePaths.length == 0) {
                    recordFile(p);
                } else {
                    for (String subFilePath : subFilePaths) {
                        if (context.getAssets().list(p + File.separator + subFilePath).length == 0) {
                            recordFile(p + File.separator + subFilePath);
                        } else {
                            dirs.add(p + File.separator + subFilePath);
                        }
                    }
                }
            }
        } catch (IOException e) {
        }
        return this;
    }

    /**
     * Returns null for an empty path, for no match, or while the background scan has not yet
     * indexed the file.
     */
    public InputStream open2(String url) {
        final String realPath = extractPath(url);
        if (TextUtils.isEmpty(realPath)) {
            return null;
        }
        if (!cacheEnabled) {
            if (TextUtils.isEmpty(basePath)) {
                return openAsset(realPath);
            } else {
                return openAsset(basePath + File.separator + realPath);
            }
        }

        if (fileIndex != null) {
            for (String key : fileIndex) {
                // Suffix match: the path "a/b/js/x.js" matches the key "js/x.js". The first match
                // in the set's iteration order is the one opened.
                if (realPath.equals(key) || realPath.endsWith("/" + key)) {
                    if (TextUtils.isEmpty(basePath)) {
                        return openAsset(key);
                    } else {
                        return openAsset(basePath + File.separator + key);
                    }
                }
            }
        }

        return null;
    }

    public AssetFileIndex setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public AssetFileIndex init(Context context) {
        this.context = context;
        // A fresh set drops any earlier index, so a later preload scans again.
        this.fileIndex = new CopyOnWriteArraySet<>();
        stopped = false;
        return this;
    }

    public void stop() {
        stopped = true;
        if (fileIndex != null && fileIndex.size() > 0) {
            fileIndex.clear();
        }
    }

    public AssetFileIndex setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    /**
     * Starts a scan only when caching is on and the index is empty. It returns at once, so the
     * index fills up in the background.
     */
    public AssetFileIndex preload() {
        if (!cacheEnabled) {
            return this;
        }
        if (fileIndex.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetFileIndex.this.scanAssets(basePath);
                }
            }).start();
        }
        return this;
    }

    /**
     * Returns null when the asset is missing or cannot be opened.
     */
    public InputStream openAsset(String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
