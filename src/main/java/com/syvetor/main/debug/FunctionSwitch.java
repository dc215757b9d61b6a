package com.syvetor.main.debug;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import unnamed.AppHelper;
import unnamed.LogHelper;

/**
 * The debug panel's page of switches: the ad SDK's log (LogHelper), switched at each tap.
 */
public final class FunctionSwitch {

    private FunctionSwitch() {
    }

    public static DebugModel getDebugModel() {
        return DebugModel.newDebugModel(AppHelper.getApplication(), "Switches")
                .appendItem(new ExpandItem("Ad SDK log (tap to switch)", () -> LogHelper.setEnabled(!LogHelper.isEnabled())));
    }
}
