/*
 * Declares how the Application is handed in and how it and its Context are read back.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public interface AppContextProvider {

    /**
     * 初始化Application
     */
    void initApplication(Application context);

    /**
     * 获取Application的上线文
     */
    Context getAppContext();

    /**
     * 获取Application对象
     */
    Application getApplication();
}
