/*
 * Holds thirteen boolean log switches, each with a Lombok getter; no setters are generated and
 * this class assigns none of the switches.
 */
package unnamed;

import lombok.Getter;

/** 每次启动时在 SDK 预初始化前计数启动次数; 作为 LaunchConfig.logFlags 时存放 SDK 的日志开关 */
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


    /**
     * Each call increments the stored count once, so calling it twice in one launch counts that
     * launch twice.
     */
    public void setup() {
        AppPrefs.incrementLaunchCount();
    }
}
