/*
 * Plain mutable holder whose fields default to null or false until the caller sets them.
 */
package unnamed;

import android.app.Activity;

/** 应用启动时交给 SDK 的配置 (AppInitializer2.onLaunch) */
public class LaunchConfig {
    public Class<? extends Activity> mainActivityClass;
    public boolean autoPlayEnabled;
    public boolean secondaryEnabled;
    public FirstRunSetup logFlags;
}
