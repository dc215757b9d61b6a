/*
 * Holds an EventBus ad source together with an untyped payload object; both references are final.
 */
package unnamed;

public final class AdSourcePair {
    public final EventBus adSource;
    public final Object payload;

    public AdSourcePair(EventBus adSource, Object payload) {
        this.adSource = adSource;
        this.payload = payload;
    }
}
