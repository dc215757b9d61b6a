/*
 * Holds the collaborators of an update flow: each is set through a chainable setter and read
 * through a getter that, for most roles, creates a default on first access and keeps it. The check
 * entity and parser have no default and their getters throw when missing, so they must be
 * configured before use. getInstance shares one lazily created object, while create returns an
 * independent one.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateManager {
    private AdEventListener updateChecker;
    private BaseDialogAd strategy;
    private Class<? extends UpdateDialog> dialogClass;
    private ExecutorService executor;
    private Validator retryPolicy;
    private AdApkHandler provider;
    private DownloadCallback listener;
    private FileTask downloadTracker;
    private CacheFileProvider logger;
    private Class<? extends DownloadTask> activityClass;
    private AdRequestBase downloader;
    private EventHandler resultHandler;
    private HttpRequestBuilder checkEntity;
    private Fetcher parser;
    private BaseAdLoader notifier;

    private static UpdateManager instance;

    public static void setDebug(boolean debug) {
        // Sets a static flag on PluginLog, so it affects every instance, not only the shared one.
        PluginLog.enabled = debug;
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static UpdateManager create() {
        // Returns a new object unrelated to the shared instance, with every collaborator unset
        // until configured or defaulted.
        return new UpdateManager();
    }

    public UpdateManager setNotifier(BaseAdLoader notifier) {
        this.notifier = notifier;
        return this;
    }

    public Class<? extends UpdateDialog> getDialogClass() {
        if (dialogClass == null) {
            // Defaults to HttpUrlFetcher; the default is stored, so later calls return it until
            // setDialogClass replaces it.
            dialogClass = HttpUrlFetcher.class;
        }
        return dialogClass;
    }

    public UpdateManager setProvider(AdApkHandler provider) {
        this.provider = provider;
        return this;
    }

    public DownloadCallback getListener() {
        // No default: returns null until setListener is called.
        return listener;
    }

    public UpdateManager setLogger(CacheFileProvider logger) {
        this.logger = logger;
        return this;
    }

    public CacheFileProvider getLogger() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return logger;
    }

    public UpdateManager setDownloader(AdRequestBase downloader) {
        this.downloader = downloader;
        return this;
    }

    public AdEventListener getUpdateChecker() {
        // No default: returns null until setUpdateChecker is called.
        return updateChecker;
    }

    public UpdateManager setParser(Fetcher parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager setDownloadTracker(FileTask downloadTracker) {
        this.downloadTracker = downloadTracker;
        return this;
    }

    public UpdateManager setCheckEntity(HttpRequestBuilder checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public AdRequestBase getDownloader() {
        if (downloader == null) {
            downloader = new DownloadDialogHelper();
        }

        return downloader;
    }

    public UpdateManager setDialogClass(Class<? extends UpdateDialog> dialogClass) {
        this.dialogClass = dialogClass;
        return this;
    }

    public Validator getRetryPolicy() {
        if (retryPolicy == null) {
            retryPolicy = new AppVersionFilter();
        }
        return retryPolicy;
    }

    public UpdateManager setStrategy(BaseDialogAd strategy) {
        this.strategy = strategy;
        return this;
    }

    public HttpRequestBuilder getCheckEntity() {
        // Rejects both a missing entity and one with an empty URL, so setUrl or setCheckEntity
        // with a non-empty URL must come first.
        if (checkEntity == null || TextUtils.isEmpty(checkEntity.getUrl())) {
            throw new IllegalArgumentException("Do not set url in CheckEntity");
        }

        return checkEntity;
    }

    public EventHandler getResultHandler() {
        if (resultHandler == null) {
            resultHandler = new WifiConditionRule();
        }
        return resultHandler;
    }

    public UpdateManager setUpdateChecker(AdEventListener updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public UpdateManager setRetryPolicy(Validator retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public UpdateManager setUrl(String url) {
        // Replaces any entity given earlier through setCheckEntity with a new one carrying only
        // this URL.
        this.checkEntity = new HttpRequestBuilder().setUrl(url);
        return this;
    }

    public BaseAdLoader getNotifier() {
        if (notifier == null) {
            notifier = new DefaultNotifier();
        }
        return notifier;
    }

    public Fetcher getParser() {
        if (parser == null) {
            // The parser has no default, so reading it before setParser throws.
            throw new IllegalStateException("update parser is null");
        }
        return parser;
    }

    public ExecutorService getExecutor() {
        if (executor == null) {
            // Created with two threads on first use and reused afterwards; no setter exists to
            // supply a different executor.
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }

    public UpdateManager setResultHandler(EventHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public UpdateManager setListener(DownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    public FileTask getDownloadTracker() {
        if (downloadTracker == null) {
            downloadTracker = new ApkVerifier();
        }
        return downloadTracker;
    }

    public Class<? extends DownloadTask> getActivityClass() {
        if (activityClass == null) {
            activityClass = DefaultDownloadService.class;
        }
        return activityClass;
    }

    public BaseDialogAd getStrategy() {
        if (strategy == null) {
            // As with the other defaults, a strategy created here is kept, so setStrategy after
            // the first read replaces it for later reads only.
            strategy = new UpdateDialog2();
        }
        return strategy;
    }

    public UpdateManager setActivityClass(Class<? extends DownloadTask> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public AdApkHandler getProvider() {
        if (provider == null) {
            provider = new InstallConfirmDialog();
        }
        return provider;
    }
}
