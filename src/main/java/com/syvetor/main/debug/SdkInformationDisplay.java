/*
 * Shows a one-button dialog with the ad SDK's build name, version code and log state. The values
 * are read when the dialog opens.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.app.AlertDialog;

import unnamed.AdConstants5;
import unnamed.LogHelper;

public final class SdkInformationDisplay {

    private SdkInformationDisplay() {
    }

    public static void displayInfo(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad SDK")
                .setMessage("Version: " + AdConstants5.BUILD_NAME + " (" + AdConstants5.VERSION_CODE + ")\n"
                        + "Log: " + (LogHelper.isEnabled() ? "on" : "off"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
