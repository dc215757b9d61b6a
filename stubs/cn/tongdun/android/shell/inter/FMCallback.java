// Stand-in for Tongdun's device fingerprint SDK FMCallback (cn.tongdun.android.shell.inter): receives the device's black box.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
