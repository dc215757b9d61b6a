/*
 * Accumulates objects into a single ArrayList, flattening arrays, collections, iterables and
 * iterators passed to addAll.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class ObjectCollector {

    private final ArrayList<Object> feats;

    /**
     * size only sets the initial capacity; the list still grows past it.
     */
    public ObjectCollector(int size) {
        feats = new ArrayList<Object>(size);
    }

    public void add(Object feat) {
        feats.add(feat);
    }

    public int size() {
        return feats.size();
    }

    /**
     * Delegates to ArrayList.toArray, so an array that is too small is replaced by a new one of
     * the same component type.
     */
    public Object[] toArray(Object[] arr) {
        return feats.toArray(arr);
    }

    /**
     * Null is ignored and an empty array adds nothing; any other unsupported type throws with its
     * class name. A Collection is also Iterable, so checking it first sends it down the bulk
     * addAll path. An iterator is drained and cannot be reused.
     */
    public void addAll(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] arr = (Object[]) obj;
            if (arr.length > 0) {
                feats.ensureCapacity(feats.size() + arr.length);
                Collections.addAll(feats, arr);
            }
        } else if (obj instanceof Collection<?>) {
            Collection<?> col = (Collection<?>) obj;
            feats.addAll(col);
        } else if (obj instanceof Iterable<?>) {
            Iterable<?> it = (Iterable<?>) obj;
            for (Object e : it) {
                feats.add(e);
            }
        } else if (obj instanceof Iterator<?>) {
            Iterator<?> it = (Iterator<?>) obj;
            while (it.hasNext()) {
                feats.add(it.next());
            }
        } else {
            throw new UnsupportedOperationException(obj.getClass() + "");
        }
    }
}
