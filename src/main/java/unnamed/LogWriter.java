/*
 * Registers crash reporting and, while FeatureSwitch is on, writes a short text to a new log file
 * each time the crash callback builds extras. The text holds channel, region and manufacturer on
 * separate lines. On Android Q and later the file is created through MediaStore in the public
 * Downloads folder under AppConfig.configTarget; on older versions it is written directly under
 * external storage. Each file name contains System.currentTimeMillis(), so writes normally land in
 * separate files, and every I/O error is discarded. One instance is shared through the nested
 * Holder.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class LogWriter {
    private static final int BUFFER_SIZE = 512 * 1024;

    public static LogWriter getInstance() {
        return LogWriter.Holder.getInstance();
    }

    public static class Holder {
        private static final LogWriter INSTANCE = new LogWriter();

        private Holder() {
        }

        public static LogWriter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * region, imei and osVersion are passed on together with the Android ID and device model;
     * FeatureSwitch is read once here and again on every callback.
     */
    public void uploadCrashLog(String region, String imei, String osVersion) {
        Context context = AppHelper.getApplication();
        CrashReportHelper.initCrashReport(
                context,
                region,
                DeviceIdUtils.getAndroidId(context),
                android.os.Build.MODEL,
                imei,
                osVersion,
                FeatureSwitch.isEnabled(),
                new CrashReportHelper.CrashCallback() {
                    @Override
                    public Map<String, String> buildCrashExtras(int level, String channel, String region, String manufacturer) {
                        final String logs = channel + "\n" + region + "\n" + manufacturer + "\n";
                        if (FeatureSwitch.isEnabled()) {
                            // MediaStore insertion into Downloads needs API 29 (Q), which the
                            // @RequiresApi on dispatchDownloadWrite and writeToDownloads also
                            // states.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                dispatchDownloadWrite(LogWriter.this, logs);
                            } else {
                                dispatchExternalWrite(LogWriter.this, logs);
                            }
                        }
                        return null;
                    }
                }
        );
    }

    private static void dispatchExternalWrite(final LogWriter writer, final String data) {
        writer.writeToExternalFile(data);
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static void dispatchDownloadWrite(final LogWriter writer, final String data) {
        writer.writeToDownloads(data);
    }

    private void writeToExternalFile(String logInfo) {
        try {
            FileOutputStream bos = null;
            try {
                // The name ends in a timestamp and the file opens in append mode, so only two
                // writes in the same millisecond would share a file.
                final String path = Environment.getExternalStorageDirectory() + File.separator +
                        AppConfig.configTarget +
                        File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});

                File file = new File(path);
                FileUtils.createOrExistsFile(file);
                FileOutputStream fos = new FileOutputStream(file, true);
                // replaceAll treats its first argument as a regular expression, and each match
                // becomes a newline before writeLog adds its header.
                writeLog(fos, logInfo.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "\n"));
                fos.flush();
                bos = fos;
            } finally {
                if (null != bos) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void writeToDownloads(String logInfo) {
        final String folderName = Environment.DIRECTORY_DOWNLOADS + File.separator +
                AppConfig.configTarget + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        final String fileName = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});

        OutputStreamWriter writer = null;
        try {
            // When insertDownload returns null, the method writes nothing.
            Uri uri = MediaStoreHelper.insertDownload(fileName, fileName, folderName, StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (uri != null){
                ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
                // Output is UTF-8 and buffered: a header, the current date, a newline and the log
                // text, in that order; closing the writer in finally also closes the MediaStore
                // stream.
                writer = new OutputStreamWriter(new BufferedOutputStream(contentResolver.openOutputStream(uri)),
                        StandardCharsets.UTF_8);
                writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
                writer.write(new Date().toString());
                writer.write("\n");
                writer.write(logInfo);
                writer.flush();
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void writeLog(OutputStream outputStream, String logInfo) throws IOException {
        if (logInfo == null) {
            return;
        }
        // Uses "\n" when the system property is absent, so the header line always ends with a
        // separator.
        String lineSeparator = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        lineSeparator = lineSeparator == null ? "\n" : lineSeparator;

        // The writer is flushed but not closed here; the caller owns the underlying stream and
        // closes it.
        OutputStreamWriter writer = new OutputStreamWriter(outputStream,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(new Date().toString());
        writer.write(lineSeparator);
        writer.write(logInfo);
        writer.flush();
    }

}
