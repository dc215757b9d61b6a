/*
 * Base class for an index entry that describes one subscriber class. It stores the class, a parent
 * entry and a boolean flag. Subclasses build SubscriberMethod objects through a reflective lookup
 * by method name and event type.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

/** 订阅者索引中一个类的条目, 按方法名查找订阅方法 */
public abstract class AbstractSubscriberInfo implements AdSourceSpec {

    private final Class<?> targetClass;
    private final AdSourceSpec parent;
    private final boolean checkSuperclass;

    protected AbstractSubscriberInfo(Class<?> targetClass, AdSourceSpec parent, boolean checkSuperclass) {
        this.targetClass = targetClass;
        this.parent = parent;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public AdSourceSpec getParent() {
        return parent;
    }

    @Override
    public boolean isEnabled() {
        return checkSuperclass;
    }

    protected SubscriberMethod createSubscriberMethodWithPriority(String methodName, Class<?> eventType,
            ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds only methods declared on targetClass itself, of any
            // visibility, that take exactly one parameter of eventType. An inherited method, or
            // one taking a subtype of the event, is not found.
            Method method = targetClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            // The checked exception is rethrown as the unchecked EventBusException, so callers
            // need no throws clause, and the cause is kept.
            throw new EventBusException("Could not find subscriber method " + methodName + " in " + targetClass, e);
        }
    }
}
