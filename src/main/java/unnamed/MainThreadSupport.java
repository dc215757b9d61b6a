/*
 * Abstracts main-thread detection and creation of an event poster for an EventBus; the Android
 * implementation compares Loopers and builds an EventPoster bound to the given main Looper.
 */
package unnamed;

import android.os.Looper;

public interface MainThreadSupport {

    class AndroidMainThreadSupport implements MainThreadSupport {

        private final Looper mainLooper;

        public AndroidMainThreadSupport(Looper mainLooper) {
            this.mainLooper = mainLooper;
        }

        @Override
        public ResultCallback2 getPoster(EventBus eventBus) {
            return new EventPoster(eventBus, mainLooper, 10);
        }

        @Override
        public boolean isMainThread() {
            // True only when the calling thread's Looper is the one passed at construction.
            return mainLooper == Looper.myLooper();
        }
    }

    boolean isMainThread();

    ResultCallback2 getPoster(EventBus eventBus);
}
