package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

/**
 * The debug panel's page that opens any of the app's own pages (the manifest's activities under the app's code).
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
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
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
