/*
 * Both static checks return DebugConfig.isDebug(), so isEnabled and getSwitchKey always agree.
 */
package unnamed;

/** 调试开关: 打开时各值取存储的覆盖值, 而不是应用的配置 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isEnabled() {
        return DebugConfig.isDebug();
    }

    public static boolean getSwitchKey() {
        return isEnabled();
    }
}
