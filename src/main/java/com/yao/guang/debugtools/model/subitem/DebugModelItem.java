package com.yao.guang.debugtools.model.subitem;

import com.yao.guang.debugtools.model.IDebugModelItemSetting;

/**
 * A debug row holding a title setting. getTitle gives an empty string until a setting is set, and
 * onClick does nothing unless overridden.
 */
public class DebugModelItem<T extends IDebugModelItemSetting> {
    private T setting;

    public void setIDebugModelItemSetting(T setting) {
        this.setting = setting;
    }

    public String getTitle() {
        return setting == null ? "" : setting.showTitle();
    }

    public void onClick() {
    }
}
