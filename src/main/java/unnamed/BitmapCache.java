/*
 * Bitmap memory cache that keeps its own insertion-order list beside the LruMemoryCache base, so
 * the base can take the oldest bitmap when evicting. Entries are held by weak references and sized
 * by their pixel bytes.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BitmapCache extends LruMemoryCache {
    private final List<Bitmap> bitmaps = Collections.synchronizedList(new LinkedList<>());

    public BitmapCache(int sizeLimit) {
        super(sizeLimit);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        if (!super.put(key, value)) {
            return false;
        }
        // Added only after the base accepted the entry, so the list holds accepted values in
        // insertion order.
        this.bitmaps.add(value);
        return true;
    }

    @Override
    public int sizeOf(Bitmap value) {
        // Example: 400 bytes per row and 300 rows give 120000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public void clear() {
        this.bitmaps.clear();
        super.clear();
    }

    @Override
    public Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<>(value);
    }

    @Override
    public Bitmap removeOldest() {
        return this.bitmaps.remove(0);
    }

    @Override
    public Bitmap remove(String key) {
        // Looked up first so the same instance can leave the order list before the base drops the
        // key.
        Bitmap b = super.get(key);
        if (b != null) {
            this.bitmaps.remove(b);
        }
        return super.remove(key);
    }
}
