/*
 * Debug page with one item that asks for a route path in a text dialog and navigates there through
 * ARouter, using the activity as context.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

public class DebugCreateRoute {

    public DebugModel getDebugModel(Activity activity) {
        return DebugModel.newDebugModel(activity, "Open a route")
                .appendItem(new ExpandItem("Route path…", () -> InformationEdit.askText(activity, "Route path", "",
                        path -> ARouter.getInstance().build(path).navigation(activity))));
    }
}
