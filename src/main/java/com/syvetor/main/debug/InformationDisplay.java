/*
 * Debug page of read-only app facts. Each value is read once when the page is built, so the page
 * shows a snapshot taken at that moment.
 */
package com.syvetor.main.debug;

import android.app.Activity;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import unnamed.ApkValueStore;
import unnamed.AppUtils2;
import unnamed.DebugConfig;
import unnamed.DeviceInfoHelper;
import unnamed.DeviceUtils;

public final class InformationDisplay {

    private InformationDisplay() {
    }

    public static DebugModel getDebugModel(Activity activity) {
        String packageName = activity.getPackageName();
        // Every item is given a null action.
        return DebugModel.newDebugModel(activity, "App information")
                .appendItem(new ExpandItem("Package: " + packageName, null))
                .appendItem(new ExpandItem("Version: " + AppUtils2.getVersionName(activity, packageName), null))
                .appendItem(new ExpandItem("Channel: " + ApkValueStore.getValue(activity), null))
                .appendItem(new ExpandItem("Android ID: " + DeviceUtils.getAndroidId(activity), null))
                .appendItem(new ExpandItem("OAID: " + DeviceInfoHelper.getOaidSafe(activity), null))
                .appendItem(new ExpandItem("Debug build: " + DebugConfig.isDebug(), null));
    }

    /**
     * Alias of getDebugModel.
     */
    public static DebugModel create(Activity activity) {
        return getDebugModel(activity);
    }
}
