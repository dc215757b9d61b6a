/*
 * Copies a URL's content into a file, reports progress after each chunk, and reports success once
 * the streams are closed. For HTTP, a status outside 200 to 299 throws HttpException before any
 * body byte is read.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.lzh.framework.updatepluginlib.impl.HttpException;

/** 默认下载: 把更新的地址 (http 或本地文件) 读进文件, 并报告进度 */
public class DefaultDownloadService extends DownloadTask {

    @Override
    public void downloadToFile(String url, File file) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            // getResponseCode connects and reads the status line. Non-HTTP URLs, such as file
            // URLs, skip this check.
            if (http.getResponseCode() < 200 || http.getResponseCode() >= 300) {
                throw new HttpException(http.getResponseCode(), http.getResponseMessage());
            }
        }
        // The length is -1 when the server sends none, and it is passed to notifyProgress
        // unchanged.
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long loaded = 0;
            // Reads go in chunks of up to 8 KiB. For example, a 20000-byte body reports 8192,
            // 16384 and then 20000 when every read fills the buffer.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                loaded += count;
                notifyProgress(loaded, total);
            }
        }
        // Reached only after both streams have closed. A failure above throws instead and leaves
        // any partial file in place.
        notifySuccess(file);
    }
}
