/*
 * Delivers posted objects to methods registered for their type. register finds a class's
 * subscriber methods once, from an index or by reflection, and files each as a subscription under
 * its event type in priority order. post looks up the event's types and passes each subscription
 * to postToSubscription, which calls it directly or queues it on a poster according to its
 * ThreadMode. Queued deliveries return through dispatch, which skips subscriptions that unregister
 * has marked invalid. Sticky events are kept per class and replayed to sticky methods as they
 * register.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 事件总线: 订阅方法经反射或索引找到, 事件按 ThreadMode 在发布线程, 主线程, 后台线程或独立线程送达 */
public class EventBus {

    public static final String TAG = "EventBus";

    /**
     * Volatile, so the unlocked first read in getDefault sees a fully built bus.
     */
    static volatile EventBus defaultInstance;

    /**
     * Static, so each event class's type hierarchy is computed once and shared by every bus.
     */
    private static final Map<Class<?>, List<Class<?>>> EVENT_TYPES_CACHE = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<SubscriberMethod>> methodCache = new ConcurrentHashMap<>();

    /**
     * Each list is sorted by descending priority. Copy-on-write lets post iterate while other
     * threads subscribe or unsubscribe.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<TargetKeyPair>> subscriptionsByEventType = new ConcurrentHashMap<>();
    private final Map<Object, List<Class<?>>> typesBySubscriber = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private final MainThreadSupport mainThreadSupport;
    private final ResultCallback2 mainThreadPoster;
    private final AsyncEventDispatcher backgroundPoster;
    private final AsyncPoster asyncPoster;
    private final ExecutorService executorService;
    private final LogPrinter logger;
    private final List<AdAdapterFactory> indexes;
    private final boolean eventInheritance;
    private final boolean sendNoSubscriberEvent;
    private final boolean logSubscriberExceptions;
    private final boolean throwSubscriberException;
    private final boolean strictMode;

    public static EventBus getDefault() {
        EventBus instance = defaultInstance;
        if (instance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus(new BusConfigBuilder());
                }
                instance = defaultInstance;
            }
        }
        return instance;
    }

    public static EventBus getInstance() {
        return getDefault();
    }

    EventBus(BusConfigBuilder builder) {
        logger = builder.getLogger();
        mainThreadSupport = builder.getMainThreadSupport();
        // With no main-thread support there is no main poster, and isMainThread treats every
        // thread as the main thread.
        mainThreadPoster = mainThreadSupport != null ? mainThreadSupport.getPoster(this) : null;
        backgroundPoster = new AsyncEventDispatcher(this);
        asyncPoster = new AsyncPoster(this);
        executorService = builder.executorService;
        // Indexes are kept when useIndex is set or generated indexes are not ignored. Otherwise
        // lookup uses reflection only.
        indexes = builder.useIndex || !builder.ignoreGeneratedIndex ? builder.indexes : null;
        eventInheritance = builder.eventInheritance;
        sendNoSubscriberEvent = builder.sendNoSubscriberEvent;
        logSubscriberExceptions = builder.logSubscriberExceptions;
        throwSubscriberException = builder.throwSubscriberException;
        strictMode = builder.strictMode;
    }

    public void register(Object subscriber) {
        // Method lookup runs outside the lock, so only the filing of subscriptions is serialized
        // with unregister. A class with no subscriber methods files nothing and raises no error; a
        // later unregister of it only logs a warning.
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            for (SubscriberMethod method : methods) {
                subscribe(subscriber, method);
            }
        }
    }

    private void subscribe(Object subscriber, SubscriberMethod method) {
        TargetKeyPair subscription = new TargetKeyPair(subscriber, method);
        CopyOnWriteArrayList<TargetKeyPair> subscriptions =
                subscriptionsByEventType.computeIfAbsent(method.eventType, type -> new CopyOnWriteArrayList<>());
        // A subscription equal to one already filed for this event type throws EventBusException.
        if (subscriptions.contains(subscription)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered to event "
                    + method.eventType);
        }
        int index = 0;
        // Inserts after every entry of equal or higher priority, so higher priorities run first
        // and ties keep registration order. For example, priorities [5, 5, 1] plus a new 5 give
        // index 2.
        while (index < subscriptions.size() && subscriptions.get(index).key.priority >= method.priority) {
            index++;
        }
        subscriptions.add(index, subscription);
        typesBySubscriber.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(method.eventType);
        if (method.sticky) {
            for (Map.Entry<Class<?>, Object> sticky : stickyEvents.entrySet()) {
                // With inheritance, a method taking a supertype receives every stored sticky event
                // of a subtype; a method taking Object receives them all. Without inheritance only
                // the exact class matches. Replays use the registering thread's main-thread
                // status.
                if (eventInheritance ? method.eventType.isAssignableFrom(sticky.getKey())
                        : method.eventType == sticky.getKey()) {
                    postToSubscription(subscription, sticky.getValue(), isMainThread());
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Removed first, so a second unregister finds nothing and only logs a warning.
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            logger.log(Level.WARNING, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> type : types) {
            List<TargetKeyPair> subscriptions = subscriptionsByEventType.get(type);
            // Iterating a copy-on-write list walks a snapshot, so removing inside the loop is
            // allowed. Targets are compared by identity.
            for (TargetKeyPair subscription : subscriptions) {
                if (subscription.target == subscriber) {
                    // Marked invalid before removal, so deliveries already queued on a poster are
                    // dropped in dispatch.
                    subscription.valid = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    public void post(Object event) {
        boolean mainThread = isMainThread();
        boolean delivered = false;
        // Each type in the event's hierarchy is looked up separately, so a subscriber with methods
        // for both a class and its interface has both methods called.
        for (Class<?> type : eventTypesOf(event.getClass())) {
            List<TargetKeyPair> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions != null) {
                for (TargetKeyPair subscription : subscriptions) {
                    postToSubscription(subscription, event, mainThread);
                    delivered = true;
                }
            }
        }
        // With no receiver, the event is posted again wrapped in an AdSourcePair with this bus.
        // The instanceof check stops the wrapper itself from being wrapped again when nobody
        // listens for it.
        if (!delivered && sendNoSubscriberEvent && !(event instanceof AdSourcePair)) {
            post(new AdSourcePair(this, event));
        }
    }

    public void postSticky(Object event) {
        // Stored before posting, so subscribers that register later get it on registration. A
        // later event of the same class replaces it.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public void postSlot(TaggedValue<?> slot) {
        post(slot);
    }

    private void postToSubscription(TargetKeyPair subscription, Object event, boolean mainThread) {
        ThreadMode mode = subscription.key.threadMode;
        // ASYNC always goes to asyncPoster. BACKGROUND is queued only when posted from the main
        // thread. MAIN_ORDERED always goes to the main poster, and MAIN goes there only when
        // posted off the main thread. Everything else is called directly on the posting thread,
        // including MAIN and MAIN_ORDERED when there is no main poster.
        if (mode == ThreadMode.ASYNC) {
            asyncPoster.onResult(subscription, event);
        } else if (mode == ThreadMode.BACKGROUND && mainThread) {
            backgroundPoster.onResult(subscription, event);
        } else if (mainThreadPoster != null
                && (mode == ThreadMode.MAIN_ORDERED || mode == ThreadMode.MAIN && !mainThread)) {
            mainThreadPoster.onResult(subscription, event);
        } else {
            invokeSubscriber(subscription, event);
        }
    }

    void dispatch(PooledMessage message) {
        // Both fields are read before the message goes to recycle, after which it is not touched
        // again.
        Object event = message.obj;
        TargetKeyPair subscription = message.target;
        PooledMessage.recycle(message);
        if (subscription.valid) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(TargetKeyPair subscription, Object event) {
        try {
            // Called reflectively. Only public methods are registered, so an access failure is
            // unexpected and becomes an IllegalStateException.
            subscription.key.method.invoke(subscription.target, event);
        } catch (InvocationTargetException e) {
            // An exception thrown by the subscriber arrives wrapped. It is rethrown or logged;
            // when both options are off it is dropped without a trace.
            if (throwSubscriberException) {
                throw new EventBusException("Invoking subscriber failed", e.getCause());
            }
            if (logSubscriberExceptions) {
                logger.logThrowable(Level.SEVERE, "Could not dispatch event: " + event.getClass()
                        + " to subscribing class " + subscription.target.getClass(), e.getCause());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    ExecutorService getExecutor() {
        return executorService;
    }

    public LogPrinter getLogger() {
        return logger;
    }

    private boolean isMainThread() {
        // Without main-thread support every thread counts as the main thread, so BACKGROUND events
        // are always queued on the background poster.
        return mainThreadSupport == null || mainThreadSupport.isMainThread();
    }

    private List<Class<?>> eventTypesOf(Class<?> eventClass) {
        if (!eventInheritance) {
            // Without inheritance only the exact class is used, so posting B reaches methods for B
            // but not methods for its superclass A.
            return Collections.singletonList(eventClass);
        }
        return EVENT_TYPES_CACHE.computeIfAbsent(eventClass, key -> {
            List<Class<?>> types = new ArrayList<>();
            for (Class<?> type = key; type != null; type = type.getSuperclass()) {
                addWithInterfaces(types, type);
            }
            return types;
        });
    }

    private static void addWithInterfaces(List<Class<?>> types, Class<?> type) {
        if (!types.contains(type)) {
            types.add(type);
            for (Class<?> face : type.getInterfaces()) {
                addWithInterfaces(types, face);
            }
        }
    }

    private List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> cached = methodCache.get(subscriberClass);
        // Two threads may both build the list for a class; the later put replaces the earlier one.
        if (cached != null) {
            return cached;
        }
        List<SubscriberMethod> methods = new ArrayList<>();
        Set<String> signatures = new HashSet<>();
        // Walks from the class up through its superclasses and stops at the first java., javax.,
        // android. or androidx. class, whose methods are never scanned.
        for (Class<?> type = subscriberClass; type != null && !isSystemClass(type); type = type.getSuperclass()) {
            AdSourceSpec info = indexedInfo(type);
            for (SubscriberMethod method : info != null ? info.getSlots() : reflectedMethods(type)) {
                // The key is the method name plus the event type. The subclass is visited first,
                // so its override wins and a superclass method with the same name and parameter is
                // skipped.
                if (signatures.add(method.method.getName() + '>' + method.eventType.getName())) {
                    methods.add(method);
                }
            }
            // An index entry that reports isEnabled false ends the walk at this class, so its
            // superclasses are not scanned.
            if (info != null && !info.isEnabled()) {
                break;
            }
        }
        methodCache.put(subscriberClass, methods);
        return methods;
    }

    private AdSourceSpec indexedInfo(Class<?> type) {
        if (indexes != null) {
            for (AdAdapterFactory index : indexes) {
                AdSourceSpec info = index.getAdapterFor(type);
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    private SubscriberMethod[] reflectedMethods(Class<?> type) {
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            int modifiers = method.getModifiers();
            Class<?>[] parameters = method.getParameterTypes();
            // A @Subscribe method that is not public, is static, or does not take exactly one
            // parameter is skipped silently, unless strictMode makes it throw.
            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && parameters.length == 1) {
                methods.add(new SubscriberMethod(method, parameters[0], subscribe.threadMode(),
                        subscribe.priority(), subscribe.sticky()));
            } else if (strictMode) {
                throw new EventBusException(method + " is a @Subscribe method, but not public, non-static"
                        + " and of one parameter");
            }
        }
        return methods.toArray(new SubscriberMethod[0]);
    }

    private static boolean isSystemClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
