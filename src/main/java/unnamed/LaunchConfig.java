package unnamed;

import android.app.Activity;

/**
 * What the app gives the SDK at its launch (AppInitializer2.onLaunch): its main activity (the SDK's page to open,
 * AdConfig.getActivityClass), and the switches that SdkConfigProvider turns into the SDK's config.
 */
public class LaunchConfig {
    public Class<? extends Activity> mainActivityClass;
    public boolean autoPlayEnabled;
    public boolean secondaryEnabled;
    public FirstRunSetup logFlags;
}
