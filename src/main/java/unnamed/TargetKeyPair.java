/*
 * Pairs a subscriber object with one of its subscriber methods so the pair can serve as a hash
 * key. equals compares the target by identity and the key by equals.
 */
package unnamed;

public final class TargetKeyPair {
    public final SubscriberMethod key;
    public final Object target;
    /**
     * Starts true. volatile makes a change made on one thread visible to readers on other threads.
     */
    public volatile boolean valid;

    public TargetKeyPair(Object object, SubscriberMethod subscriberMethod) {
        this.target = object;
        this.key = subscriberMethod;
        this.valid = true;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj instanceof TargetKeyPair) {
            TargetKeyPair targetKeyPair = (TargetKeyPair) obj;
            return this.target == targetKeyPair.target && this.key.equals(targetKeyPair.key);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Equal pairs share the same target object, so their target hashes always match.
        return this.key.methodString.hashCode() + this.target.hashCode();
    }
}
