// Stand-in for Tongdun's device fingerprint SDK TDOption (cn.tongdun.android.shell): the options that FMAgent.Builder builds.
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

public class TDOption {
    boolean production;
    boolean installPackageListDisabled;
    boolean sensorDisabled;
    FMCallback callback;

    TDOption() {
    }
}
