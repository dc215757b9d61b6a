/*
 * Hands out one shared AlarmScheduler per ad unit id from a single process-wide registry, creating
 * each scheduler the first time its id is requested. The singleton holds the application context,
 * and each scheduler is named from the package name, a separator and the unit id. Lookups and
 * inserts are serialized by locking the map.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AdCacheManager4 {
    private static AdCacheManager4 instance;
    private  HashMap<String,AlarmScheduler> cacheMap = new HashMap<>();
    private Context appContext;
    private static final String cacheKeySeparator = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AdCacheManager4(Context applicationContext) {
        Context context = applicationContext.getApplicationContext();
        // Falls back to the context passed in when getApplicationContext returns null.
        this.appContext = context != null ? context : applicationContext;
    }

    public static AdCacheManager4 getInstance(Context applicationContext) {
        // The context argument matters only on the first call; later calls return the existing
        // instance and ignore it.
        if (instance == null) {
            instance = new AdCacheManager4(applicationContext);
        }
        return instance;
    }

    public  AlarmScheduler getOrCreateCache(String thisUnitId) {
        // Null or empty ids return null without touching the map.
        if (TextUtils.isEmpty(thisUnitId)) {
            return null;
        }
        synchronized (cacheMap) {
            AlarmScheduler adCaches = cacheMap.get(thisUnitId);
            if (adCaches == null) {
                // For unit id "u1" the scheduler name is the package name, then the separator,
                // then "u1".
                adCaches = new AlarmScheduler(appContext, appContext.getPackageName() + cacheKeySeparator + thisUnitId);
                cacheMap.put(thisUnitId, adCaches);
            }
            return adCaches;
        }
    }

}
