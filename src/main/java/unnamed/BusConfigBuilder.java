/*
 * Collects options for an EventBus through chained setters that return this. build passes the
 * builder itself to the EventBus constructor, so the bus reads these public fields at that moment.
 * installDefaultInstance builds one bus and stores it as the static default, which can be done
 * only once.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBusException;

/**
 * Builder-style class for assembling a customized {@link EventBus} instance.
 * The builder allows configuring various options before creating an actual {@link EventBus} instance.
 */
public class BusConfigBuilder {

    /**
     * Static, so every builder that keeps the default shares this single cached thread pool.
     */
    private final static ExecutorService defaultExecutor = Executors.newCachedThreadPool();

    public boolean strictMode;

    public boolean eventInheritance = true;
    public boolean sendNoSubscriberEvent;
    public boolean sendSubscriberExceptionEvent = true;
    public boolean logSubscriberExceptions = true;
    public boolean useIndex;
    /**
     * Unlike the other index-related defaults, ignoreGeneratedIndex starts as true and useIndex
     * starts as false, so added indexes are off unless changed.
     */
    public boolean ignoreGeneratedIndex = true;
    public boolean throwSubscriberException = true;
    public LogPrinter logger;
    public MainThreadSupport mainThreadSupport;
    public List<AdAdapterFactory> indexes;
    public ExecutorService executorService = defaultExecutor;
    public List<Class<?>> skipClasses;

    /**
     * Returns null instead of letting a RuntimeException from Looper.getMainLooper escape.
     */
    public static Object getMainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The list is created on first use. Duplicates are kept, and call order becomes list order.
     */
    public BusConfigBuilder addIndex(AdAdapterFactory adAdapterFactory) {
        if (indexes == null) {
            indexes = new ArrayList<>();
        }
        indexes.add(adAdapterFactory);
        return this;
    }

    /**
     * The default logger from LoggerFactory is not stored in logger, so each call without a
     * configured logger asks the factory again.
     */
    public LogPrinter getLogger() {
        if (logger != null) {
            return logger;
        } else {
            return LogPrinter.LoggerFactory.createDefault();
        }
    }

    public BusConfigBuilder setUseIndex(boolean useIndex) {
        this.useIndex = useIndex;
        return this;
    }

    /**
     * An explicitly set support object wins. Otherwise one is created only when AndroidLogger
     * reports Android logging available and a main looper is obtainable; in every other case the
     * result is null.
     */
    public MainThreadSupport getMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else if (AndroidLogger.isAndroidLogAvailable()) {
            Object looperOrNull = getMainLooperOrNull();
            return looperOrNull != null ? new MainThreadSupport.AndroidMainThreadSupport((Looper) looperOrNull) : null;
        } else {
            return null;
        }
    }

    public BusConfigBuilder setEventInheritance(boolean eventInheritance) {
        this.eventInheritance = eventInheritance;
        return this;
    }

    public BusConfigBuilder setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    public BusConfigBuilder setSendNoSubscriberEvent(boolean sendNoSubscriberEvent) {
        this.sendNoSubscriberEvent = sendNoSubscriberEvent;
        return this;
    }

    public BusConfigBuilder setThrowSubscriberException(boolean throwSubscriberException) {
        this.throwSubscriberException = throwSubscriberException;
        return this;
    }

    public BusConfigBuilder setLogger(LogPrinter logger) {
        this.logger = logger;
        return this;
    }

    public BusConfigBuilder setLogSubscriberExceptions(boolean logSubscriberExceptions) {
        this.logSubscriberExceptions = logSubscriberExceptions;
        return this;
    }

    public BusConfigBuilder setSendSubscriberExceptionEvent(boolean sendSubscriberExceptionEvent) {
        this.sendSubscriberExceptionEvent = sendSubscriberExceptionEvent;
        return this;
    }

    public BusConfigBuilder setIgnoreGeneratedIndex(boolean ignoreGeneratedIndex) {
        this.ignoreGeneratedIndex = ignoreGeneratedIndex;
        return this;
    }

    public BusConfigBuilder setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    /**
     * Like addIndex, the list is created lazily and duplicates are allowed.
     */
    public BusConfigBuilder addSkipClass(Class<?> cls) {
        if(null == skipClasses) {
            skipClasses = new ArrayList<>();
        }
        skipClasses.add(cls);
        return this;
    }

    public EventBus build() {
        return new EventBus(this);
    }

    public EventBus installDefaultInstance() {
        // Locking on EventBus.class makes the check and the assignment atomic, so two threads
        // cannot both install a default.
        synchronized (EventBus.class) {
            if (EventBus.defaultInstance != null) {
                throw new EventBusException("Default instance already exists."
                        + " It may be only set once before it's used the first time to ensure consistent behavior.");
            }
            EventBus.defaultInstance = build();
            return EventBus.defaultInstance;
        }
    }
}
