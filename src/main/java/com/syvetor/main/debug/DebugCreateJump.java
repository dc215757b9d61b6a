/*
 * Builds a debug panel page from the package manager's list of this app's declared activities,
 * keeping those whose class name starts with packagePrefix. Tapping an item starts that activity
 * through an explicit intent by class name. Subclasses change only the title and the prefix.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

/**
 * 调试面板里打开应用任一页面 (清单里包名前缀下的 Activity) 的页
 */
public class DebugCreateJump {

    protected String title() {
        return "Open an app page";
    }

    protected String packagePrefix() {
        return "com.syvetor.";
    }

    public DebugModel getDebugModel(Activity activity) {
        DebugModel model = DebugModel.newDebugModel(activity, title());
        // If the package lookup fails, the page is returned with no items.
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            // The activities array is null when the manifest declares none.
            if (info.activities != null) {
                for (ActivityInfo page : info.activities) {
                    if (page.name.startsWith(packagePrefix())) {
                        model.appendItem(new ExpandItem(page.name,
                                () -> activity.startActivity(new Intent().setClassName(activity, page.name))));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return model;
    }
}
