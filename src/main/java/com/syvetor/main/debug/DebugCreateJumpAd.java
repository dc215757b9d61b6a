package com.syvetor.main.debug;

/**
 * The debug panel's page that opens any of the ad SDK's pages (the manifest's activities under the SDK's code).
 */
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
