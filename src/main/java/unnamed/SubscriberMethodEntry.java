/*
 * Subclass of SubscriberMethod2 that adds no state. Both constructors pass every argument to the
 * matching parent constructor, so the three-argument form also means priority 0 and non-sticky.
 */
package unnamed;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethodEntry extends SubscriberMethod2 {

    public SubscriberMethodEntry(String method, Class<?> eventType, ThreadMode threadMode) {
        super(method, eventType, threadMode);
    }

    public SubscriberMethodEntry(String method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        super(method, eventType, threadMode, priority, sticky);
    }
}
