/*
 * Writes request and response snapshots to dated directories on external storage, off the calling
 * thread. logJson and logLargeResponse skip URLs whose tag is in IGNORED_KEYS, check
 * FeatureSwitch, then format a text and pass it to writeLog or writeErrorLog. Both of these end in
 * writeLogAsync, which builds a file name from the URL and the time of day, prunes old directories
 * through prepareLogFile and writes the content. One shared instance comes from a lazily
 * initialised holder; the ignored-tag set is static and holds no per-instance state.
 */
package unnamed;

import android.os.Environment;

import com.syvetor.basis.utils.date.DateStyle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LogWriter2 {

    private LogWriter2() {
    }

    public static LogWriter2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, that is on the first
     * getInstance call, and JVM class initialisation makes that happen once even under concurrent
     * calls.
     */
    public static class SingletonHolder {
        private static final LogWriter2 INSTANCE = new LogWriter2();

        private SingletonHolder() {
        }

        public static LogWriter2 getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the tag joined to the part of content between two markers, or to the whole content
     * when either marker is missing; the result becomes the base of a log file name.
     */
    private String buildMessage(String tag, String content) {
        int startIndex = content.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 跳过起始标记
        String message = startIndex != -1 && content.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1
                ? content.substring(startIndex + 5, content.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})))
                : content;

        return tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
    }

    /**
     * Creates the root if needed and returns the path of the per-type subdirectory, or null when
     * the root cannot be listed, for example when it is not a directory or cannot be read.
     */
    private String prepareLogFile(String type) {
        String path = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                Environment.getExternalStorageDirectory());
        File rootFile = new File(path);
        if (!rootFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            rootFile.mkdirs();
        }

        File[] files = rootFile.listFiles();
        if (files == null) {
            return null;
        }

        int logFileNum = 3;

        // Sorts oldest first by last-modified time; the sign of the long difference is returned
        // rather than casting it to int, which could overflow for large gaps.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                } else {
                    if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            }
        });

        // Keeps only the newest three entries of the root. Example: with 5 entries, i runs over 0
        // and 1 and the two oldest are deleted. The type directory is created after this, so the
        // root can hold four entries once a new one is added.
        if (files.length > logFileNum) {
            for (int i = 0; i < files.length - logFileNum; i++) {
                FileUtils4.deleteFile(files[i].getAbsolutePath());
            }
        }

        File file = new File(path + StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
        if (!file.exists()) {
            return file.mkdirs() ? file.getAbsolutePath() : file.getAbsolutePath();
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * Returns the text between two markers in the URL, skipping the start marker, or null when
     * either marker is absent; the result, null included, goes straight to the IGNORED_KEYS check.
     */
    private String extractTag(String url) {
        int startIndex = url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (startIndex != -1 && url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            // 跳过起始标记
            return url.substring(startIndex + 6, url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        return null;
    }

    /**
     * Both public writers differ only in the directory marker passed first; the value given as
     * type is the request URL and feeds the file name.
     */
    public void writeLog(String type, String content) {
        writeLogAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), type, content);
    }

    public void writeErrorLog(String type, String content) {
        writeLogAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), type, content);
    }

    /**
     * 日志内容覆盖写入
     *
     * @param logDirType 日志类型标记
     * @param url        请求地址，用于生成文件名
     * @param content    日志内容
     */
    private void writeLogAsync(String logDirType, String url, String content) {
        // Each call submits to a newly created cached pool, so the caller returns at once and
        // writes from separate calls can run concurrently.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 日志文件名
                String fileName = buildMessage(logDirType, url);
                // The day directory uses ServerClock time, whereas the time of day in the file
                // name below uses the device clock.
                String currentTimeStr = DateUtils.format2(new Date(ServerClock.getInstance().getTime()),
                        DateStyle.YYYY_MM_DD);

                String logDirName = prepareLogFile(currentTimeStr);
                if (logDirName != null) {
                    String logContentDateStr = DateUtils.format2(new Date(System.currentTimeMillis()),
                            DateStyle.HH_MM_SS_MERGE);

                    fileName = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName, logContentDateStr);
                    FileUtils4.writeText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            logDirName, sanitizeText(fileName)), content, false);
                }
            }
        });
    }

    /**
     * replaceAll reads its first argument as a regular expression, not literal text, and replaces
     * every match in the URL-derived name.
     */
    private String sanitizeText(String logContent) {
        return logContent.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 处理错误日志 快照 返回
     *
     * @param url         请求地址
     * @param parseErrCol 请求参数
     * @param resStr      返回结果
     */
    public void logLargeResponse(String url, String parseErrCol, JSONObject resStr) {
        String extractTag = extractTag(url);
        if (IGNORED_KEYS.contains(extractTag)) {
            return;
        }

        // optInt yields 0 when the field is missing or not numeric, which stays under the
        // threshold. Example: 502 is at least 500, so it is written as an error log when
        // FeatureSwitch is enabled; 200 is not.
        int resCode = resStr.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (resCode >= LARGE_LOG_THRESHOLD && FeatureSwitch.isEnabled()) {
            writeErrorLog(url, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    url, parseErrCol, resCode));
        }
    }

    public void logJson(String url, String parseErrCol, JSONObject resStr) {
        String extractTag = extractTag(url);
        if (IGNORED_KEYS.contains(extractTag)) {
            return;
        }

        // Unlike logLargeResponse, every response that is not ignored is written in full through
        // resStr.toString(), whatever its code.
        if (FeatureSwitch.isEnabled()) {
            String log = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    url, parseErrCol, resStr.toString());
            writeLog(url, log);
        }
    }

    /**
     * Lowest response code that logLargeResponse writes as an error snapshot.
     */
    public static final int LARGE_LOG_THRESHOLD = 500;
    private static final Set<String> IGNORED_KEYS = new HashSet<>();

    static {
        // The set is filled once, when the class is initialised; this block must stay after the
        // IGNORED_KEYS declaration, because reading the field by simple name before it is declared
        // is an illegal forward reference.
        IGNORED_KEYS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IGNORED_KEYS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        IGNORED_KEYS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
