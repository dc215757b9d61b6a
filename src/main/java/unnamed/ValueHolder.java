package unnamed;

/**
 * An event that carries a payload beside its own data (ThrowableHolder).
 */
public interface ValueHolder {

    Object getPayload();

    void setPayload(Object payload);
}
