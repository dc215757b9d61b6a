package com.yao.guang.debugtools.model.subitem;

import com.yao.guang.debugtools.model.IDebugModelItemSetting;

/**
 * A line of the debug panel with its action (none for a line that only shows a value), as ExpandItemDialog lists it.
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
