/*
 * Appends formatted log lines to a text file in the shared Downloads area while FeatureSwitch is
 * on. log passes each entry to writeToFile, which queues the work on one lazily created
 * single-thread executor. Writes therefore run off the caller's thread, one after another in
 * submission order. On API 29 and above the file is reached through a MediaStore URI and rewritten
 * as its old content plus the new line; below that, a File under external storage is appended to
 * directly. In both paths an oversized file loses its earlier content.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *  日志写入工具类
 */
public class LogFileWriter {
    // 512MB
    public static final long MAX_FILE_SIZE = 256 * 1024 * 1024 * 2;
    // 512KB缓冲区
    private static final int BUFFER_SIZE = 1024 * 512;
    // 存放日志的文件名
    private static final String logFileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Relative path handed to MediaStoreHelper on API 29 and above. The file name is fixed once at
     * class load from the current time, so each process writes to its own file.
     */
    private static final String logDirPath = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.configTarget + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Created on the first write and kept afterwards; having one worker stops the read, copy and
     * append steps of one entry from interleaving with the next.
     */
    private static ExecutorService executor;

    public static void log(String tag, String msg) {
        // Entries are dropped while FeatureSwitch reports disabled.
        if (FeatureSwitch.isEnabled()) {
            writeToFile(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, msg);
        }
    }

    /**
     * 文件日志写入
     *
     * @param category the log category
     * @param tag the log message tag
     * @param msg the log detail
     */
    private static void writeToFile(String category, String tag, String msg) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29+, 使用 MediaStore API
                String fileName = logFileName;
                Uri uri = MediaStoreHelper.insertDownload(fileName, logFileName, logDirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (uri != null) {
                    InputStream inputStream = null;
                    InputStreamReader inputStreamReader = null;
                    ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
                    try {
                        inputStream = contentResolver.openInputStream(uri);

                        // 文件过大时不保留原有内容
                        if ((inputStream != null) && (inputStream.available() < MAX_FILE_SIZE)) {
                            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    OutputStream outputStream = null;
                    OutputStreamWriter logFileWriter = null;
                    try {
                        // 创建输出流
                        outputStream = new BufferedOutputStream(contentResolver.openOutputStream(uri));
                        logFileWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                    } catch (Exception exception) {
                    }

                    if (logFileWriter == null) {
                        return;
                    }

                    // 将日志格式化并写入文件
                    String logString = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), formatTimestamp(), category, tag, msg);
                    try {
                        // 创建读取缓冲区
                        char[] buffer = new char[BUFFER_SIZE];
                        // Old content is copied through a 524,288-char buffer before the new
                        // entry, so the rewritten file keeps earlier lines in order and ends with
                        // this one.
                        int bytesRead;
                        // 读取数据到缓冲区
                        while (inputStreamReader != null && (bytesRead = inputStreamReader.read(buffer)) != -1) {
                            // 将缓冲区中的数据写入输出流
                            logFileWriter.write(buffer, 0, bytesRead);
                        }

                        // 在FileWriter中追加日志记录
                        logFileWriter.write(logString);
                    } catch (IOException e) {
                    } finally {
                        // 关闭文件输出流
                        try {
                            // Closing the writer also flushes the BufferedOutputStream, which
                            // pushes the copied content and the new line to the URI.
                            logFileWriter.close();
                        } catch (IOException e) {
                        }
                        if (inputStreamReader != null) {
                            try {
                                inputStreamReader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } else {
                // API 29-, 使用传统方法
                // 日志文件路径
                File logDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.configTarget);
                // Below API 29 the path is built from external storage directly, and the file is
                // appended to rather than rewritten.
                File logFile = new File(logDir, logFileName);

                // 如果日志文件大于512MB，删除旧的日志文件
                if (logFile.exists()) {
                    long fileSize = getFileLength(logFile);
                    // getFileLength returns -1 for anything that is not a regular file, so only an
                    // existing file over 536,870,912 bytes is deleted before appending.
                    if (fileSize > MAX_FILE_SIZE) {
                        FileUtils.delete(logFile);
                    }
                }

                // 将日志格式化并写入文件
                String logString = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), formatTimestamp(), category, tag, msg);
                // Append mode adds the line at the end and creates the file again if it was just
                // deleted.
                FileIOUtils.writeFileFromString(logFile, logString, true);
            }
        });
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 文件大小
     */
    private static long getFileLength(final File file) {
        if (!FileUtils.isFile(file)) {
            return -1;
        }

        return file.length();
    }

    /**
     * 格式化时间戳
     */
    private static String formatTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // A value shorter than 13 digits is read as seconds and scaled to milliseconds, e.g.
        // 1,700,000,000 becomes 1,700,000,000,000; a 13-digit value is used as is.
        long timestampMillis = (String.valueOf(currentTimeMillis).length() < 13 ? currentTimeMillis * 1000 : currentTimeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestampMillis));
    }
}
