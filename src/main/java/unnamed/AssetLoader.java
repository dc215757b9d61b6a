/*
 * Opens files from the app's Android assets, optionally under a configured subdirectory, through
 * one shared instance. Callers run initialize first, which sets the context and an empty path set,
 * then setAssetDir and setCacheEnabled. With caching on, preloadAssets walks the asset tree on a
 * new thread and records each leaf path relative to the asset dir. openAsset reduces a URL to its
 * path and either opens it directly under the asset dir or opens the first recorded path it ends
 * with. stop sets the flag that ends the walk and empties the recorded set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetLoader {
    /**
     * Volatile so that, with the double check in getInstance, a thread reading a non-null value
     * also sees the finished constructor.
     */
    private volatile static AssetLoader instance;
    private String assetDir = "";
    /**
     * Leaf paths relative to assetDir, added by recordPath and searched by openAsset; null until
     * initialize runs.
     */
    private CopyOnWriteArraySet<String> assetPaths;
    private Context context;
    /**
     * Read only between queue entries of the walk; set by stop and cleared by initialize.
     */
    private boolean stopped = false;
    private boolean cacheEnabled = false;

    /**
     * Static accessor the anonymous Runnable in preloadAssets uses to read the directory when the
     * thread runs.
     */
    public static String getAssetDir(AssetLoader that) {
        return that.assetDir;
    }

    public static AssetLoader getInstance() {
        if (instance == null) {
            synchronized (AssetLoader.class) {
                // Checked again under the lock so two threads that both saw null create just one
                // instance.
                if (instance == null)
                    instance = new AssetLoader();
            }
        }
        return instance;
    }

    /**
     * Returns the URL's path without its leading slash, e.g. a URL with path "/img/a.png" gives
     * "img/a.png"; a path of just "/" is returned as is, and input that is not a URL gives "",
     * which openAsset treats as not found.
     */
    private String toRelativePath(String assetPath) {
        String res = "";
        try {
            res = new URL(assetPath).getPath();
            if (res.startsWith("/")) {
                if (res.length() == 1)
                    return res;
                res = res.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Cuts everything up to and including the first "assetDir/" in the path, e.g. assetDir "web"
     * and "web/img/a.png" give "img/a.png"; with an empty assetDir the path is kept whole.
     */
    private void recordPath(String path) {
        String a = assetDir + File.separator;
        if (!TextUtils.isEmpty(assetDir)) {
            int index = path.indexOf(a);
            if (index >= 0) {
                path = path.substring(index + a.length());
            }
        }
        assetPaths.add(path);
    }

    public static AssetLoader scan(AssetLoader that, String assetDir) {
        return that.scanDirectory(assetDir);
    }

    // 广度优先遍历 assets 目录，记录所有文件路径
    private AssetLoader scanDirectory(String assetDir) {
        try {
            LinkedList<String> list = new LinkedList<>();

            // An entry whose own listing is empty is taken as a file, so an empty directory is
            // recorded too; the first level is scanned even if stop was already called.
            for (String s : this.context.getAssets().list(assetDir)) {
                String j = assetDir + File.separator + s;
                if (this.context.getAssets().list(j).length == 0) {
                    recordPath(j);
                } else {
                    list.add(j);
                }
            }
            // Entries are taken from the front and children added at the back, giving level order.
            // An IOException from any listing ends the walk silently, keeping the paths recorded
            // so far.
            while (!list.isEmpty() && !stopped) {
                String f = list.removeFirst();
                String[] s = this.context.getAssets().list(f);
                if (s.length == 0) {
                    recordPath(f);
                } else {
                    for (String j : s) {
                        if (this.context.getAssets().list(f + File.separator + j).length == 0) {
                            recordPath(f + File.separator + j);
                        } else {
                            list.add(f + File.separator + j);
                        }
                    }
                }

            }
        } catch (IOException e) {
        }

        return this;
    }

    /**
     * Returns null for an empty relative path, and with caching on also when the set is null or
     * nothing matches.
     */
    public InputStream openAsset(String assetPath) {
        InputStream is = null;
        String relativeAssetPath = toRelativePath(assetPath);

        if (TextUtils.isEmpty(relativeAssetPath)) {
            return null;
        }

        // Without caching the path is opened under assetDir with no check against the recorded
        // set.
        if (!cacheEnabled) {
            if (TextUtils.isEmpty(assetDir)) {
                return openRawAsset(relativeAssetPath);
            } else {
                String path = assetDir + File.separator + relativeAssetPath;
                return openRawAsset(path);
            }
        } else if (assetPaths != null) {
            Iterator<String> iterator = assetPaths.iterator();

            while (iterator.hasNext()) {
                String s = iterator.next();
                // Suffix match, first hit in set order wins: "v2/img/a.png" matches a recorded
                // "img/a.png". The set's iterator works on a snapshot, so a scan still adding
                // paths cannot break the loop.
                if (relativeAssetPath.endsWith(s)) {
                    if (TextUtils.isEmpty(assetDir)) {
                        return openRawAsset(s);
                    } else {
                        return openRawAsset(assetDir + File.separator + s);
                    }
                }
            }
        }

        return is;
    }

    public AssetLoader setAssetDir(String assetDir) {
        this.assetDir = assetDir;
        return this;
    }

    /**
     * Replaces the path set, dropping results of any earlier scan; must come before preloadAssets
     * or openRawAsset, which dereference these fields.
     */
    public AssetLoader initialize(Context mContext) {
        this.context = mContext;
        this.assetPaths = new CopyOnWriteArraySet<>();
        this.stopped = false;
        return this;
    }

    public void stop() {
        this.stopped = true;
        if (this.assetPaths != null && this.assetPaths.size() > 0)
            this.assetPaths.clear();
    }

    public AssetLoader setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Does nothing when caching is off, and starts a scan only while the set is empty; assetDir is
     * read when the thread runs, so setAssetDir should precede this call.
     */
    public AssetLoader preloadAssets() {
        if (!cacheEnabled)
            return this;
        if (assetPaths.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetLoader loader = AssetLoader.this;
                    scan(loader, getAssetDir(loader));
                }
            }).start();
        }

        return this;
    }

    /**
     * Returns null when the file cannot be opened, e.g. when it does not exist.
     */
    public InputStream openRawAsset(String filePath) {
        try {
            return context.getAssets().open(filePath);
        } catch (IOException e) {
            return null;
        }
    }

}
