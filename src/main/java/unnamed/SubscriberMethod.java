/*
 * Describes one subscriber method by its reflective Method, event type, thread mode, priority and
 * sticky flag. Equality compares a lazily built key made of the declaring class name, method name
 * and event type name. hashCode uses Method.hashCode, which depends only on the declaring class
 * and method name, so equal objects hash alike.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅方法类
 */
public class SubscriberMethod {

    /**
     * 订阅方法
     */
    public final Method method;
    /**
     * 方法执行的线程类型
     */
    public final ThreadMode threadMode;

    /**
     * 方法唯一标记
     */
    public String methodString;

    /**
     * 事件参数类型
     */
    public final Class<?> eventType;
    /**
     * 优先级
     */
    public final int priority;
    /**
     * 是否是粘性事件
     */
    public final boolean sticky;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Built once under this object's lock, and later calls skip the work. For a method onEvent in
     * pkg.Foo with event pkg.Bar, the key is "pkg.Foo#onEvent(pkg.Bar".
     */
    private synchronized void buildMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            // Both keys are built first, each under its own object's lock, because either one may
            // still be null.
            buildMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod)other;
            otherSubscriberMethod.buildMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
