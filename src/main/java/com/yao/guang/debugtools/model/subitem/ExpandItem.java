/*
 * Wraps a fixed title in a lambda setting, captured once at construction. A null action makes
 * clicks do nothing.
 */
package com.yao.guang.debugtools.model.subitem;

import com.yao.guang.debugtools.model.IDebugModelItemSetting;

/**
 * 调试面板里带动作的一行 (只显示值的行没有动作)
 */
public class ExpandItem extends DebugModelItem<IDebugModelItemSetting> {
    private final Runnable action;

    public ExpandItem(String title, Runnable action) {
        setIDebugModelItemSetting(() -> title);
        this.action = action;
    }

    @Override
    public void onClick() {
        if (action != null) {
            action.run();
        }
    }
}
