/*
 * Installs itself as the default handler for uncaught exceptions and turns each crash, or a
 * throwable passed in directly, into a text report of key=value lines appended to a timestamped
 * file on external storage. handleException fills the shared crashProperties with package, build,
 * storage and memory details, the custom params and the stack trace, then writeCrashFile writes
 * them through writeProperties. The reporting mode decides what follows: an uncaught crash either
 * goes on to the previous handler or restarts the process. sendReports later lists the saved files
 * and either starts a ReportThread or posts a notification that opens CrashReportDialog. init must
 * run first, since the context and the previous handler come from it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.syvetor.basis.crashreport.CrashReportDialog;
import com.syvetor.basis.crashreport.ReportingInteractionMode;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 异常处理
 * 通过实现Thread.UncaughtExceptionHandler接口来实现全局异常处理，
 * uncaughtException(Thread thread, Throwable ex)方法中，将catch到的异常输出到sd卡中保存。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static CrashHandler sInstance;

    /**
     * Set by init and filled by ReportThread.ensureContext only while still null; listCrashFiles
     * returns null while it is unset.
     */
    private Context context;
    /**
     * The handler that was installed before init; it is put back before reporting and is called in
     * SILENT mode so the platform still ends the process.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_VERSION_CODE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_PROCESS_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_FILES_DIR = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_PHONE_MODEL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_OS_VERSION = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_BOARD = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_BRAND = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_DEVICE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_DISPLAY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_FINGERPRINT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_HOST = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_ID = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_MODEL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_PRODUCT = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_TAGS = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_BUILD_TIME = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_BUILD_TYPE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_USER = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_TOTAL_STORAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_AVAILABLE_STORAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_CUSTOM_INFO = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_STACK_TRACE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * A stack trace counts as out-of-memory only if it contains both OOM markers; the ANR marker
     * is checked only when that test fails.
     */
    private static final String MARKER_OOM_A = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String MARKER_OOM_B = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String MARKER_ANR = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * With the SILENT default, an uncaught crash is passed to the previous handler, and
     * handleException calls onReport.
     */
    private ReportingInteractionMode reportingMode = ReportingInteractionMode.SILENT;
    private static final String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_DENSITY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String KEY_MAX_MEMORY = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_CRASH_TYPE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String KEY_CRASH_FLAG = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String LOG_PREFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String CRASH_FILE_SUFFIX = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Holds resource ids for the toast and notification texts and the icon, looked up by decoded
     * keys; Bundle.getInt gives 0 for any key that setConfig did not supply.
     */
    private Bundle config = new Bundle();
    public static final String EXTRA_MESSAGE = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Static but set through an instance method; uploadReport calls toString on it, so it must be
     * set before any upload.
     */
    private static Uri sReportUri;
    /**
     * Filled on the first getCrashDir call and reused after that.
     */
    private String crashDir = null;
    /**
     * Shared by every report: each handleException overwrites the keys it sets, but a key is never
     * cleared, so a value from an earlier report can stay.
     */
    private Properties crashProperties = new Properties();
    /**
     * Each entry becomes one line of the custom-info property; the map is never cleared, so
     * entries carry over to every later report.
     */
    public Map<String, String> customParams = new HashMap<>();
    /**
     * Both flags are reset by handleException just before writeCrashFile sets them; if either is
     * true, onReport is skipped for that crash.
     */
    private boolean isOomCrash = false;
    private boolean isAnrCrash = false;

    public synchronized void setReportUri(Uri uri) {
        sReportUri = uri;
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * 初始化工作
     */
    public void init(Context context) {
        //获取默认的defaultHandler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Package, resource and file lookups later in the class all go through this context.
        this.context = context;
    }

    /**
     * 该函数会在JVM虚拟机确认该线程终止并且没有其他因为这个错误而被捕获的时候被调用。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // Putting the previous handler back first means any later uncaught exception goes to it
        // instead of here; an exception thrown while reporting is swallowed so the mode handling
        // below still runs.
        try {
            restoreDefaultHandler();
            reportException(th);
        } catch (Exception e) {
        }
        //如果需要弹出对话框提示用户，提示完用户需要暂停4s，之后才退出程序
        if (reportingMode == ReportingInteractionMode.TOAST) {
            // In TOAST mode the dying thread waits 4000 ms so the toast posted by
            // handleException's looper thread can be seen before the process ends.
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                AppLogger.logErrorThrowable(TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}), e);
            }
        }
        // SILENT hands the crash to the previous handler; every other mode logs and restarts the
        // app instead.
        if (reportingMode == ReportingInteractionMode.SILENT) {
            //如果用户默认不需要提示,则在本方法的最后，将该异常抛给系统以便作出不弹出提示，直接kill进程之类的操作
            defaultHandler.uncaughtException(thread, th);
        } else {
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            //此时，该App死定了，由于程序发生了无法恢复的异常，不能继续再运行了
            try {
                // The app's label is loaded only to prefix the logged crash message.
                final CharSequence appName = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), 0)
                        .loadLabel(context.getPackageManager());

                AppLogger.logErrorThrowable(TAG, appName + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + th.getMessage(), th);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.logErrorThrowable(TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}), e);
            } finally {
                AppLogger.logInfoWithObject(TAG, StringDecoder.decode(new byte[]{},
                        new byte[]{}) + android.os.Process.myPid(), CrashHandler.this);

                // Placed in finally, so the restart happens even when the label lookup throws
                // NameNotFoundException.
                ProcessPhoenix.triggerRebirth(context);
            }
        }
    }

    /**
     * Joins the entries in HashMap iteration order, which is unspecified; an empty map gives an
     * empty string, and {"uid":"7"} gives "uid", the decoded separator, "7" and a newline.
     */
    private String buildCustomParams() {
        String customInfo = "";
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            customInfo += key + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + "\n";
        }

        return customInfo;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putCustomParam(String key, String value) {
        customParams.put(key, value);
    }

    /**
     * Any exception stops the collection at that point, but the values already put stay in
     * crashProperties, and the error is logged.
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {

                // A null versionName is replaced because Properties, as a Hashtable, rejects null
                // values.
                String versionName = pi.versionName == null ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : pi.versionName;
                crashProperties.put(KEY_VERSION_NAME, versionName);
                crashProperties.put(KEY_VERSION_CODE, "" + pi.versionCode);
            } else {
                crashProperties.put(KEY_PACKAGE_NAME, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            // 添加包名
            crashProperties.put(KEY_PACKAGE_NAME, context.getPackageName());

            // 手机型号
            crashProperties.put(KEY_PHONE_MODEL, Build.MODEL);
            // Android 版本号
            crashProperties.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            // 主板
            crashProperties.put(KEY_BOARD, Build.BOARD);
            // android系统定制商
            crashProperties.put(KEY_BRAND, Build.BRAND);
            // 硬件名称。
            crashProperties.put(KEY_DEVICE, Build.DEVICE);
            // 显示用的版本标识
            crashProperties.put(KEY_DISPLAY, Build.DISPLAY);
            // 唯一编号
            crashProperties.put(KEY_FINGERPRINT, Build.FINGERPRINT);
            // 构建主机
            crashProperties.put(KEY_HOST, Build.HOST);
            // 修订版本列表
            crashProperties.put(KEY_ID, Build.ID);
            // 硬件型号
            crashProperties.put(KEY_MODEL, Build.MODEL);
            // The version code is fetched a second time through AppUtils2 and appended to the
            // product name.
            int versionCode = AppUtils2.getVersionCode(context,
                    context.getPackageName());
            // 产品名称及版本号
            crashProperties.put(KEY_PRODUCT, Build.PRODUCT + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + StringDecoder.decode(new byte[]{}, new byte[]{}) + versionCode);
            // 描述build的标签
            crashProperties.put(KEY_TAGS, Build.TAGS);
            // builder 时间
            crashProperties.put(KEY_BUILD_TIME, "" + Build.TIME);
            // builder 类型
            crashProperties.put(KEY_BUILD_TYPE, Build.TYPE);
            // USER
            crashProperties.put(KEY_USER, Build.USER);

            // Total internal storage
            crashProperties.put(KEY_TOTAL_STORAGE, "" + getTotalStorage());
            // Available internal storage
            crashProperties.put(KEY_AVAILABLE_STORAGE, ""
                    + getAvailableStorage());

            // files目录
            crashProperties.put(KEY_FILES_DIR, context.getFilesDir()
                    .getAbsolutePath());

            // The text from MemoryMonitor.describeMemory is stored under the device-id key; a null
            // result gets a decoded default, since Hashtable rejects nulls.
            String deviceId = new MemoryMonitor(this.context).describeMemory();
            if (deviceId != null) {
                crashProperties.put(KEY_DEVICE_ID, deviceId);
            } else {
                crashProperties.put(KEY_DEVICE_ID, StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            // density 屏幕密度
            crashProperties.put(KEY_DENSITY,
                    String.valueOf(context.getResources().getDisplayMetrics().density));
            // max memory 最大堆内存大小
            int heapsize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
            // Heap limit in whole megabytes through integer division, e.g. a maxMemory of
            // 268435456 bytes gives 256.
            crashProperties.put(KEY_MAX_MEMORY, Integer.toString(heapsize) + StringDecoder.decode(new byte[]{},
                    new byte[]{}));

        } catch (Exception e) {
            AppLogger.logErrorThrowable(TAG,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Returns the written path, or null after logging if any step throws; it reads
     * KEY_STACK_TRACE, so handleException must put that first.
     */
    private String writeCrashFile() {
        try {
            AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            long timestamp = System.currentTimeMillis();
            // The flag is present only during handleSilentException, so only silent reports get
            // LOG_PREFIX, which allStartWithPrefix tests later.
            String isSilentCrash = crashProperties.getProperty(KEY_CRASH_FLAG);
            String crashDir = getCrashDir();

            String path = crashDir + (isSilentCrash != null ? LOG_PREFIX : "") + StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    + timestamp + CRASH_FILE_SUFFIX;
            File file = new File(path);
            // Opened in append mode, so two reports written in the same millisecond end up in one
            // file.
            FileOutputStream trace = new FileOutputStream(file,
                    true);
            AppLogger.logInfoWithObject(TAG, path, CrashHandler.this);

            // 判断是否为 OOM
            String stackTraceString = crashProperties.getProperty(KEY_STACK_TRACE);
            if (stackTraceString.contains(MARKER_OOM_A)
                    && stackTraceString.contains(MARKER_OOM_B)) {
                isOomCrash = true;
            } else if (stackTraceString.contains(MARKER_ANR)) {
                isAnrCrash = true;
            }

            // replaceAll treats the decoded pattern as a regular expression, and each match
            // becomes a newline.
            stackTraceString = stackTraceString.replaceAll(StringDecoder.decode(new byte[]{},
                    new byte[]{}), "\n");
            crashProperties.setProperty(KEY_STACK_TRACE, stackTraceString);
            // writeProperties only flushes its writer, so the stream is closed here.
            writeProperties(trace, crashProperties);
            trace.flush();
            trace.close();

            return path;
        } catch (Exception e) {
            AppLogger.logErrorThrowable(TAG, StringDecoder.decode(new byte[]{},
                    new byte[]{}), e);

            return null;
        }
    }

    /**
     * 在SD卡的路径中加上配置的目录名,方便知道该文件的来源
     */
    private String getCrashDir() {
        // Built once from the external storage root, decoded pieces and the folder name from
        // ConfigProvider; later changes to that folder name are not picked up.
        if (crashDir == null) {
            crashDir = Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{},
                    new byte[]{});
            crashDir += ConfigProvider.getInstance().getConfig().getFolderName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});

            crashDir += StringDecoder.decode(new byte[]{}, new byte[]{});

            File dir = new File(crashDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return crashDir;
    }

    /**
     * The toast runs on a new thread that prepares its own Looper, since a Toast needs one;
     * Looper.loop then blocks, keeping that thread alive, and the handler's context field is used
     * rather than the parameter.
     */
    private void showCrashTip(final Context context, String path) {
        FileUtils3.readFile(path);
        FileUtils3.getLastSegment(path);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastHelper.makeText(CrashHandler.this.context, R.string.crash_tip, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Does nothing if init never ran.
     */
    public void restoreDefaultHandler() {
        //退出之前恢复系统默认的处理器
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    public void setReportingMode(
            ReportingInteractionMode reportingInteractionMode) {
        this.reportingMode = reportingInteractionMode;
    }

    /**
     * Returns true for an empty array; for {"a.log", prefix+"b.log"} it returns false at the first
     * name.
     */
    public boolean allStartWithPrefix(String[] strings) {
        for (String str : strings) {
            if (!str.startsWith(LOG_PREFIX)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds three decoded entries, one with an empty value, then posts the whole property set as a
     * form to sReportUri; a malformed URI surfaces as an IOException.
     */
    private static void uploadReport(Context context, Properties extra)
            throws UnsupportedEncodingException, IOException,
            KeyManagementException, NoSuchAlgorithmException {

        extra.put(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");

        extra.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        URL reportUrl = new URL(sReportUri.toString());
        AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + reportUrl.toString());
        FormPoster.post(extra, reportUrl);
    }

    /**
     * Does nothing when there are no files or no context; otherwise SILENT and TOAST always start
     * a ReportThread, NOTIFICATION starts one only if every file carries the silent prefix, and
     * otherwise posts a notification.
     */
    public void sendReports() {
        String[] files = listCrashFiles();
        if (files != null && files.length > 0) {
            boolean allPrefixed = allStartWithPrefix(files);

            // 静默模式, toast 模式, 不保存 crash
            if (reportingMode == ReportingInteractionMode.SILENT ||
                    reportingMode == ReportingInteractionMode.TOAST
                    || (reportingMode == ReportingInteractionMode.NOTIFICATION
                    && allPrefixed)) {

                if (reportingMode == ReportingInteractionMode.TOAST) {
                    ToastHelper.makeText(context,
                            config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            Toast.LENGTH_LONG).show();
                }

                new ReportThread().start();
            } else if (reportingMode == ReportingInteractionMode.NOTIFICATION) {
                // Uses the last name in File.list order, which is unspecified, as the
                // notification's cause.
                getInstance().showNotification(files[files.length - 1]);
            }
        }
    }

    /**
     * A null mode falls back to reportingMode, and a null throwable becomes an Exception with a
     * decoded message, so the stack-trace steps always have something to print.
     */
    public void handleException(Throwable t, ReportingInteractionMode interactionMode) {
        if (interactionMode == null) {
            interactionMode = CrashHandler.this.reportingMode;
        }

        if (t == null) {
            t = new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        final ReportingInteractionMode tmpInteractionMode = interactionMode;

        // The toast gets its own looper thread, so this works from any calling thread, including
        // one that is dying.
        if (tmpInteractionMode == ReportingInteractionMode.TOAST) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastHelper.makeText(context,
                            config.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        }

        // The order matters: device info, custom info and the stack trace must all be in
        // crashProperties before writeCrashFile reads them.
        collectDeviceInfo(context);

        crashProperties.put(KEY_CUSTOM_INFO, buildCustomParams());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // PrintWriter.append writes "null" for a throwable without a message.
        pw.append(t.getMessage());
        t.printStackTrace(pw);
        AppLogger.getStackTraceString(t);

        // printStackTrace already prints the Caused by sections, so each cause in the chain is
        // printed again in full here.
        Throwable cause = t.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        crashProperties.put(KEY_STACK_TRACE, sw.toString());
        pw.close();

        // Reset so that the flags describe only this report.
        isOomCrash = false;
        isAnrCrash = false;

        String saveFilePath = writeCrashFile();
        AppLogger.logInfoWithObject(TAG, saveFilePath, CrashHandler.this);

        // onReport runs, with a null path, only for crashes that are neither OOM nor ANR and only
        // in SILENT or TOAST mode.
        if (!isOomCrash && !isAnrCrash) {

            if (interactionMode == ReportingInteractionMode.SILENT
                    || interactionMode == ReportingInteractionMode.TOAST) {
                onReport(context, null);
            }
        }
    }

    public void onReport(final Context context, final String path) {

    }

    public void reportException(Throwable ex) {
        handleException(ex, reportingMode);
    }

    /**
     * Forces SILENT whatever reportingMode is, so no toast is shown and onReport runs unless the
     * crash is OOM or ANR.
     */
    public void handleSilentException(Throwable t) {
        crashProperties.put(KEY_CRASH_FLAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        handleException(t, ReportingInteractionMode.SILENT);
        // 静默标记只用于这一次的崩溃文件
        crashProperties.remove(KEY_CRASH_FLAG);
    }

    /**
     * Deletes only names that pass the listCrashFiles suffix filter; a failed delete is ignored.
     */
    public void deleteCrashFiles() {
        String[] fileNames = listCrashFiles();

        if (fileNames != null) {
            for (String fileName : fileNames) {
                new File(getCrashDir(), fileName).delete();
            }
        }
    }

    /**
     * Returns null when the context is unset, and File.list returns null when the directory is
     * missing or cannot be read.
     */
    public String[] listCrashFiles() {
        if (context == null) {
            return null;
        }

        File filesDir = new File(getCrashDir());
        if (filesDir == null) {
            return null;
        }

        // Keeps only names that end with the decoded suffix; a null name is rejected.
        return filesDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null) {
                    return name.endsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Inner thread that reads the outer context; sendReports starts it without calling any setter,
     * so content is still null when run passes it to showCrashTip as the path.
     */
    public final class ReportThread extends Thread {
        private String path = null;
        private String content = null;

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Only fills a missing outer context and never replaces one.
         */
        public void ensureContext(Context context) {
            if (CrashHandler.this.context == null) {
                CrashHandler.this.context = context;
            }
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                // Any exception from showCrashTip is caught and logged with an empty message, so
                // the thread ends quietly.
                showCrashTip(context, content);
            } catch (Exception e) {
                AppLogger.logError(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "", this);
            }
        }
    }

    /**
     * The icon falls back to the platform error icon, but the ticker, title and text ids must be
     * present in config, since getText(0) throws Resources.NotFoundException.
     */
    public void showNotification(String cause) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        int icon = config.containsKey(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                ? config.getInt(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                : android.R.drawable.stat_notify_error;
        CharSequence tickerText = context.getText(config
                .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        long when = System.currentTimeMillis();
        CharSequence contentTitle = context.getText(config
                .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        CharSequence contentText = context.getText(config
                .getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // A fixed id of 0x3f0 (1008), cancelled first, so at most one crash notification is shown
        // and a newer one replaces the older.
        int notifyId = 0x3f0;
        notificationManager.cancel(notifyId);

        Intent notificationIntent = new Intent(context, CrashReportDialog.class);

        // The crash file name is what CrashReportDialog receives under EXTRA_MESSAGE.
        notificationIntent.putExtra(EXTRA_MESSAGE, cause);

        AppLogger.logInfoWithObject(TAG, cause, CrashHandler.this);

        // Analytics hooks wrap the getActivity and notify calls; with request code 0 and
        // FLAG_UPDATE_CURRENT, a later notification updates the extra of the existing
        // PendingIntent.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = builder.setSmallIcon(icon)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent).setWhen(when)
                .setTicker(tickerText).build();

        notificationManager.notify(notifyId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
    }

    /**
     * Free bytes on the data partition: both factors are held as long before multiplying, so
     * 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 without int overflow.
     */
    public static long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long avaiableBlock = stat.getAvailableBlocks();
        return blockSize * avaiableBlock;
    }

    /**
     * Total bytes on the data partition, found the same way as getAvailableStorage but with the
     * block count.
     */
    public static long getTotalStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * Writes a decoded header with the current date, then one unescaped key=value line per entry,
     * unlike Properties.store, so the multi-line stack trace stays readable; non-String keys or
     * values would throw ClassCastException, and the stream is flushed but left open for the
     * caller.
     */
    public synchronized void writeProperties(OutputStream out,
                                             Properties properties) throws IOException {
        if (properties == null) {
            return;
        }

        // Reads the system property named by the decoded key and falls back to "\n" when it is
        // absent.
        String lineSeparator = System.getProperty(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (lineSeparator == null) {
            lineSeparator = "\n";
        }

        // One buffer is reused for every entry and emptied with setLength(0) after each write.
        StringBuilder buffer = new StringBuilder(200);
        // An unsupported decoded charset name throws UnsupportedEncodingException, which is an
        // IOException.
        OutputStreamWriter osw = new OutputStreamWriter(out,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        osw.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String currentDate = new Date().toString();
        osw.write(currentDate);
        osw.write(lineSeparator);

        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            buffer.append((String) entry.getKey());
            buffer.append('=');

            buffer.append((String) entry.getValue());
            buffer.append(lineSeparator);
            osw.write(buffer.toString());
            buffer.setLength(0);
        }

        osw.flush();
    }

    /**
     * Replaces the whole bundle; it must not be null, since sendReports and showNotification call
     * methods on it.
     */
    public void setConfig(Bundle config) {
        this.config = config;
    }
}
