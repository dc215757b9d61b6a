package unnamed;

import lombok.Getter;

/**
 * The start-up handling that runs at each launch before the SDK's pre-init: counts the launch
 * (AdShowLimiter reads the count). As LaunchConfig.logFlags it holds the SDK's log switches (SdkConfigProvider).
 */
@Getter
public class FirstRunSetup {
    private boolean userTag;
    private boolean adStatUploadTag;
    private boolean adStatistLog;
    private boolean recordAdShowCount;
    private boolean adLoad;
    private boolean highEcpm;
    private boolean netRequest;
    private boolean innerSensorsData;
    private boolean windControl;
    private boolean behavior;
    private boolean adSource;
    private boolean push;
    private boolean adLoaderIntercept;


    public void setup() {
        AppPrefs.incrementLaunchCount();
    }
}
