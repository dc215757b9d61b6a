/*
 * Contract for an object that holds one untyped payload, which callers can read and replace.
 */
package unnamed;

public interface ValueHolder {

    Object getPayload();

    void setPayload(Object payload);
}
