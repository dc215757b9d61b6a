/*
 * Wraps a Throwable together with a handled flag that is fixed at construction and a payload that
 * ValueHolder callers can read and replace.
 */
package unnamed;

/**
 * 异常元数据持有者
 */
public class ThrowableHolder implements ValueHolder {

    public final Throwable error;
    /**
     * Starts null and is the only field that can change after construction.
     */
    private Object payload;
    public final boolean handled;

    /**
     * The one-argument form always marks the error as not handled; use the two-argument
     * constructor to set the flag.
     */
    public ThrowableHolder(Throwable error) {
        this.error = error;
        handled = false;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isHandled() {
        return handled;
    }

    @Override
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public ThrowableHolder(Throwable error, boolean handled) {
        this.error = error;
        this.handled = handled;
    }
}
