/*
 * Keeps a capacity-limited set of ad loaders behind a read-write lock. addLoader rejects a loader
 * once the count reaches maxSize. Otherwise it posts the loader's onAddedToPool callback to the
 * main thread and inserts it under the write lock. removeLoader removes by set equality and,
 * failing that, drops the first loader with the same session and position ids.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AdLoaderPool implements AdLoaderSet {
   public Set<AdLoader> loaders = new HashSet();
   public String logTag;
   /**
    * Capacity checked in addLoader and set through setMaxSize; while it keeps its default of 0,
    * every add is rejected.
    */
   public int maxSize;
   public final ReadWriteLock lock = new ReentrantReadWriteLock();

   /**
    * Called only with the write lock held; the loop stops at the first loader whose session id and
    * position id both match, so at most one entry is removed.
    */
   private void removeMatchingLoader(AdLoader baseAdLoader) {
      for (Iterator<AdLoader> iterator = this.loaders.iterator(); iterator.hasNext(); ) {
         AdLoader _onLoadedListener2 = iterator.next();
         if (_onLoadedListener2.getSessionId().equals(baseAdLoader.getSessionId())
                 && _onLoadedListener2.getPositionId().equals(baseAdLoader.getPositionId())) {
            iterator.remove();
            break;
         }
      }
   }

   @Override
   public boolean addLoader(AdLoader baseAdLoader) {
      // With maxSize 3 and three loaders held, 3 >= 3 rejects the new loader, and it is neither
      // notified nor added.
      int loaderCount = getLoaderCount();
      if (loaderCount >= this.maxSize) {
         logLoad(baseAdLoader, StringDecoder.decode(new byte[]{}, new byte[]{}) + getChannelName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.maxSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseAdLoader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
         return false;
      }
      // The callback is posted before insertion and fires even when an equal loader is already
      // present, because HashSet.add then leaves the size unchanged.
      ThreadUtils2.postToMainThread(baseAdLoader::onAddedToPool);
      this.lock.writeLock().lock();
      try {
         this.loaders.add(baseAdLoader);
      } finally {
         this.lock.writeLock().unlock();
      }
      // The count logged here is the one read before insertion.
      logLoad(baseAdLoader, StringDecoder.decode(new byte[]{}, new byte[]{}) + getChannelName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.maxSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseAdLoader.getPositionId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
      return true;
   }

   public void logLoad(AdLoader baseAdLoader, String str) {
      // The tag is built once, from the first loader logged, and reused for later loaders whatever
      // their source.
      if (TextUtils.isEmpty(this.logTag)) {
         this.logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + baseAdLoader.getSourceName();
      }
      LogHelper.debug(this.logTag, str);
   }

   @Override
   public int getSize() {
      this.lock.readLock().lock();
      try {
         return this.loaders.size();
      } finally {
         this.lock.readLock().unlock();
      }
   }

   @Override
   public void setMaxSize(int i) {
      this.maxSize = i;
   }

   @Override
   public void removeLoader(AdLoader baseAdLoader, boolean z) {
      this.lock.writeLock().lock();
      try {
         if (!this.loaders.remove(baseAdLoader)) {
            // fall back to matching by ids
            removeMatchingLoader(baseAdLoader);
         }
      } finally {
         this.lock.writeLock().unlock();
      }
   }

   public int getLoaderCount() {
      return this.loaders.size();
   }
}
