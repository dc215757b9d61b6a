/*
 * Builds the page on the application context, so no activity is needed. The item's label is a
 * fixed string, and each tap reads the current log flag fresh before setting its opposite.
 */
package com.syvetor.main.debug;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import unnamed.AppHelper;
import unnamed.LogHelper;

/**
 * 调试面板的开关页: 广告 SDK 的日志, 点一下切换
 */
public final class FunctionSwitch {

    private FunctionSwitch() {
    }

    public static DebugModel getDebugModel() {
        return DebugModel.newDebugModel(AppHelper.getApplication(), "Switches")
                .appendItem(new ExpandItem("Ad SDK log (tap to switch)", () -> LogHelper.setEnabled(!LogHelper.isEnabled())));
    }
}
