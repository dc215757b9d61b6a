/*
 * Finds a file in a directory tree whose name matches the last segment of a URL's path, through a
 * lazily created shared instance.
 */
package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlFileFinder {

    private volatile static UrlFileFinder instance;

    public static UrlFileFinder getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (UrlFileFinder.class) {
                if (instance == null) {
                    instance = new UrlFileFinder();
                }
            }
        }
        return instance;
    }

    public String extractPath(String urlString) {
        String path = "";
        try {
            URL url = new URL(urlString);
            path = url.getPath();
            if (path.startsWith("/")) {
                if (path.length() == 1) {
                    return path;
                } else {
                    path = path.substring(1);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }

    public File findMatchingFile(File dir, String urlString) {
        String path = extractPath(urlString);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles can return null, for example for an unreadable directory; the empty array
            // then skips the loop.
            for (File file : files != null ? files : new File[0]) {
                if (file.isDirectory()) {
                    // Recurses depth first, re-extracting the path at each level, and returns the
                    // first match in listing order.
                    File matchingFile = findMatchingFile(file, urlString);
                    if (matchingFile != null) {
                        return matchingFile;
                    }
                } else {
                    // Matches the whole path or its final segment: for a/b.apk, a file named b.apk
                    // matches but ab.apk does not, because the slash is required.
                    if (path.equals(file.getName()) || path.endsWith("/" + file.getName())) {
                        return file;
                    }
                }
            }
        } else {
            // A non-directory passed in is tested against itself with the same rule.
            if (path.equals(dir.getName()) || path.endsWith("/" + dir.getName())) {
                return dir;
            }
        }

        return null;
    }
}
