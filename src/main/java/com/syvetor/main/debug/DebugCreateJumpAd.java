/*
 * Same activity list as DebugCreateJump, filtered to the ad SDK's package prefix.
 */
package com.syvetor.main.debug;

public class DebugCreateJumpAd extends DebugCreateJump {

    @Override
    protected String title() {
        return "Open an ad SDK page";
    }

    @Override
    protected String packagePrefix() {
        return "com.yao.guang.";
    }
}
