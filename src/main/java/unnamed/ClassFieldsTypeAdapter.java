/*
 * Holds a fixed array of SubscriberMethod2 specs. Each getSlots call turns every spec into a
 * SubscriberMethod through createSubscriberMethodWithPriority, copying method, event type, thread
 * mode, priority and sticky flag.
 */
package unnamed;

public class ClassFieldsTypeAdapter extends AbstractSubscriberInfo {

    private final SubscriberMethod2[] specs;

    public ClassFieldsTypeAdapter(Class bootstrapTypeAdapter, boolean superclassTypeAdapter, SubscriberMethod2[] fixedTypes) {
        super(bootstrapTypeAdapter, null, superclassTypeAdapter);
        this.specs = fixedTypes;
    }

    @Override
    public synchronized SubscriberMethod[] getSlots() {
        int slotSize = specs.length;
        // A fresh array is built on every call, with the same length and order as specs.
        SubscriberMethod[] slots = new SubscriberMethod[slotSize];
        for (int i = 0; i < slotSize; i++) {
            SubscriberMethod2 spec = specs[i];
            slots[i] = createSubscriberMethodWithPriority(spec.method, spec.eventType, spec.threadMode,
                    spec.priority, spec.sticky);
        }
        return slots;
    }
}
