/*
 * Immutable record of one event-bus subscriber: the handler method's name, the event class it
 * accepts, the EventBus ThreadMode it runs on, a priority and a sticky flag.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod2 {
    final String method;
    final Class<?> eventType;
    final ThreadMode threadMode;
    final int priority;
    final boolean sticky;

    /**
     * The short form uses priority 0 and non-sticky delivery.
     */
    public SubscriberMethod2(String method, Class<?> eventType, ThreadMode threadMode) {
        this(method, eventType, threadMode, 0, false);
    }

    public SubscriberMethod2(String method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.priority = priority;
        this.sticky = sticky;
    }
}
