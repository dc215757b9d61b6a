/*
 * Collects the collaborators for one update request. Each is either set through a chainable setter
 * or pulled lazily from the UpdateManager on the first get and kept from then on. Listener and
 * update-checker callbacks go through a single CallbackHolder, which both getListener and
 * getUpdateChecker return. requestNow hands the builder to TaskDispatcher once, while start first
 * launches the DaemonUpdater with an interval and then dispatches; stop acts only after start.
 * setDaemonUpdater must be called before start, since start uses whatever that field holds at that
 * moment.
 */
package unnamed;

/**
 * 网络请求构造器
 */
public class AdRequestBuilder {

    private HttpRequestBuilder httpRequestBuilder;
    private BaseDialogAd dialogAd;
    private Fetcher fetcher;
    private AdRequestBase executor;
    private BaseAdLoader adLoader;
    private EventHandler eventHandler;
    private FileTask adListener;
    private CacheFileProvider cacheFileProvider;
    private Validator validator;
    private AdApkHandler apkHandler;
    private DaemonUpdater daemonUpdater;
    private boolean started;
    private Class<? extends DownloadTask> downloadTaskClass;
    private Class<? extends UpdateDialog> dialogClass;
    private UpdateManager manager;
    private CallbackHolder callbackHolder;

    /**
     * Private, so instances come from newBuilder or forConfig. The holder is seeded with the
     * manager's checker and listener, so both callbacks default to the manager's even if no setter
     * is called.
     */
    private AdRequestBuilder(UpdateManager manager) {
        this.manager = manager;
        callbackHolder = new CallbackHolder();

        callbackHolder.setUpdateChecker(manager.getUpdateChecker());
        callbackHolder.setListener(manager.getListener());
    }

    /**
     * 默认配置新建网络请求
     *
     * @return 默认配置的AdRequestBuilder
     */
    public static AdRequestBuilder newBuilder() {
        return forConfig(UpdateManager.getInstance());
    }

    /**
     * 根据{@link UpdateManager}新建请求
     *
     * @param checker {@link UpdateManager}
     * @return {@link AdRequestBuilder}
     */
    public static AdRequestBuilder forConfig(UpdateManager checker) {
        return new AdRequestBuilder(checker);
    }

    /**
     * 设置下载任务的监听方式
     *
     * @param adListener 下载任务的监听方式
     * @return {@link AdRequestBuilder}
     */
    public AdRequestBuilder setTask(FileTask adListener) {
        this.adListener = adListener;
        return this;
    }

    /**
     * Runs once with no daemon updater; started stays false, so a later stop does nothing.
     */
    public void requestNow() {
        TaskDispatcher taskDispatcher = TaskDispatcher.getInstance();
        taskDispatcher.runSimpleTask(this);
    }

    /**
     * Lazy default shared by most getters: the manager value is fetched on the first call and
     * cached, so later changes in the manager are not seen by this builder.
     */
    public HttpRequestBuilder getHttpRequestBuilder() {
        if (httpRequestBuilder == null) {
            httpRequestBuilder = manager.getCheckEntity();
        }
        return httpRequestBuilder;
    }

    public AdRequestBuilder setDownloadTaskClass(Class<? extends DownloadTask> downloadTaskClazz) {
        this.downloadTaskClass = downloadTaskClazz;
        return this;
    }

    /**
     * Returns the dialog class given to setDialogClass, or else the manager's dialog class, cached
     * on first use.
     */
    public Class<? extends UpdateDialog> getSimpleTaskClass() {
        if (dialogClass == null) {
            dialogClass = manager.getDialogClass();
        }
        return dialogClass;
    }

    public AdRequestBuilder setFetcher(Fetcher fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    /**
     * Without a prior start there is no running daemon updater, so this is a no-op.
     */
    public void stop() {
        if (started) {
            daemonUpdater.stopUpdates();
        }
    }

    public AdRequestBase getRequestBase() {
        if (executor == null) {
            executor = manager.getDownloader();
        }
        return executor;
    }

    public AdRequestBuilder setNotifier(AdRequestBase requestBase) {
        this.executor = requestBase;
        return this;
    }

    /**
     * 仅仅配置url的网络请求
     *
     * @param url 请求地址
     * @return {@link AdRequestBuilder}
     */
    public AdRequestBuilder setUrl(String url) {
        // Replaces any earlier HttpRequestBuilder, including one from setHttpRequestBuilder or the
        // manager default, with a fresh one that holds only the URL.
        httpRequestBuilder = new HttpRequestBuilder().setUrl(url);
        return this;
    }

    public BaseDialogAd getDialogAd() {
        if (dialogAd == null) {
            dialogAd = manager.getStrategy();
        }
        return dialogAd;
    }

    /**
     * Unlike the other getters, this does not cache the manager's tracker; it reads it again on
     * every call while no task is set.
     */
    public FileTask getTask() {
        return adListener != null ? adListener : manager.getDownloadTracker();
    }

    /**
     * 设置默认的更新提示框
     *
     * @param dialogAd 广告弹窗策略
     * @return {@link AdRequestBuilder}
     */
    public AdRequestBuilder setDialogAd(BaseDialogAd dialogAd) {
        this.dialogAd = dialogAd;
        return this;
    }

    public AdRequestBuilder setInstallCreator(AdApkHandler apkHandler) {
        this.apkHandler = apkHandler;
        return this;
    }

    public AdRequestBuilder setValidator(Validator validator) {
        this.validator = validator;
        return this;
    }

    /**
     * Passing null restores the manager's listener rather than clearing it; setUpdateChecker
     * treats null the same way.
     */
    public AdRequestBuilder setListener(DownloadCallback listener) {
        if (listener == null) {
            callbackHolder.setListener(manager.getListener());
        } else {
            callbackHolder.setListener(listener);
        }
        return this;
    }

    public EventHandler getEventHandler() {
        if (eventHandler == null) {
            eventHandler = manager.getResultHandler();
        }
        return eventHandler;
    }

    public final UpdateManager getContext() {
        return manager;
    }

    public AdRequestBuilder setUpdateChecker(AdEventListener updateChecker) {
        if (updateChecker == null) {
            callbackHolder.setUpdateChecker(manager.getUpdateChecker());
        } else {
            callbackHolder.setUpdateChecker(updateChecker);
        }
        return this;
    }

    public BaseAdLoader getAdLoader() {
        if (adLoader == null) {
            adLoader = manager.getNotifier();
        }
        return adLoader;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The updater is started with this builder and the interval, registered in the callback
     * holder, and marked started before the first run is dispatched, so stop already takes effect
     * during that run.
     */
    public void start(long checkerInterval) {
        DaemonUpdater daemonUpdater = getDaemonUpdater();
        daemonUpdater.startUpdates(this, checkerInterval);

        callbackHolder.setDaemonUpdater(daemonUpdater);

        started = true;
        TaskDispatcher.getInstance().runSimpleTask(this);
    }

    public Validator getValidator() {
        if (validator == null) {
            validator = manager.getRetryPolicy();
        }
        return validator;
    }

    public Fetcher getFetcher() {
        if (fetcher == null) {
            fetcher = manager.getParser();
        }
        return fetcher;
    }

    public AdRequestBuilder setFileProvider(CacheFileProvider cacheFileProvider) {
        this.cacheFileProvider = cacheFileProvider;
        return this;
    }

    public AdRequestBuilder setDaemonUpdater(DaemonUpdater daemonUpdater) {
        this.daemonUpdater = daemonUpdater;
        return this;
    }

    public AdApkHandler getApkHandler() {
        if (apkHandler == null) {
            apkHandler = manager.getProvider();
        }
        return apkHandler;
    }

    /**
     * Falls back to a SilentCallback when none was set, and caches it so that start and stop use
     * the same instance.
     */
    public DaemonUpdater getDaemonUpdater() {
        if (daemonUpdater == null) {
            daemonUpdater = new SilentCallback();
        }
        return daemonUpdater;
    }

    public AdRequestBuilder setAdLoader(BaseAdLoader adLoader) {
        this.adLoader = adLoader;
        return this;
    }

    public AdRequestBuilder setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public AdRequestBuilder setHttpRequestBuilder(HttpRequestBuilder requestBuilder) {
        this.httpRequestBuilder = requestBuilder;
        return this;
    }

    /**
     * Despite its name, this returns the download task class, defaulting to the manager's activity
     * class.
     */
    public Class<? extends DownloadTask> getAdListener() {
        if (downloadTaskClass == null) {
            downloadTaskClass = manager.getActivityClass();
        }
        return downloadTaskClass;
    }

    /**
     * Both this and getUpdateChecker return the same CallbackHolder, not the objects passed to the
     * setters, which are reached only through the holder.
     */
    public DownloadCallback getListener() {
        return callbackHolder;
    }

    public AdEventListener getUpdateChecker() {
        return callbackHolder;
    }

    public AdRequestBuilder setDialogClass(Class<? extends UpdateDialog> dialogClass) {
        this.dialogClass = dialogClass;
        return this;
    }

    public CacheFileProvider getCacheFileProvider() {
        if (cacheFileProvider == null) {
            cacheFileProvider = manager.getLogger();
        }
        return cacheFileProvider;
    }
}
