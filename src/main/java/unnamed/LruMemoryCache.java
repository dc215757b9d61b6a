/*
 * Bridges the size and eviction hooks of LimitedMemoryCache to two abstract methods that a
 * subclass implements.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.LimitedMemoryCache;

public abstract class LruMemoryCache extends LimitedMemoryCache {

    public LruMemoryCache(int sizeLimit) {
        super(sizeLimit);
    }

    /**
     * The returned value is counted against the sizeLimit passed to the constructor.
     */
    public abstract int sizeOf(Bitmap value);

    /**
     * Must return the entry to evict when the cache grows past its limit.
     */
    public abstract Bitmap removeOldest();

    @Override
    protected int getSize(Bitmap value) {
        return sizeOf(value);
    }

    @Override
    protected Bitmap removeNext() {
        return removeOldest();
    }
}
