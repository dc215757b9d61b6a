/*
 * Built with a title and either an open action or items appended in order. open runs the action
 * when one is set; otherwise it shows the items as ExpandItems in an ExpandItemDialog.
 */
package com.yao.guang.debugtools.model;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpandItemDialog;

/**
 * 调试面板的一页: 标题, 以及打开时列出的条目或它自己的动作
 */
public class DebugModel {
    private final String title;
    private final Runnable onOpen;
    private final List<DebugModelItem<?>> items = new ArrayList<>();

    private DebugModel(String title, Runnable onOpen) {
        this.title = title;
        this.onOpen = onOpen;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(title, null);
    }

    public static DebugModel newDebugModel(Context context, String title, Runnable onOpen) {
        return new DebugModel(title, onOpen);
    }

    /**
     * Returns this so items can be chained. The dialog lists them in append order.
     */
    public DebugModel appendItem(DebugModelItem<?> item) {
        items.add(item);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void open(Activity activity) {
        if (onOpen != null) {
            onOpen.run();
            // Returning here means appended items are never shown for a model that has an action.
            return;
        }
        List<ExpandItem> lines = new ArrayList<>();
        for (DebugModelItem<?> item : items) {
            // Each line takes the item's title at open time and calls back into the item's
            // onClick.
            lines.add(new ExpandItem(item.getTitle(), item::onClick));
        }
        new ExpandItemDialog(activity, title, lines).show();
    }
}
