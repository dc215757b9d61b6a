/*
 * Holds the Application handed to init and serves its application context. getContext throws
 * IllegalStateException until init has run, and init also prepares the storage root directory.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Application 上下文持有者
 */
public class AppContextHolder {
    private static Application application;

    public static Context getContext() {
        if (application == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return application.getApplicationContext();
    }

    /**
     * 托管 application 上下文
     */
    public static void init(Application app) {
        application = app;
        AppStorageConfig.StorageDirs.initRootDir(app);
    }

}
