package com.syvetor.main;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's answer to Environment.isExternalStorageManager(), which Robolectric cannot give (it has no external
 * storage volume): the app does not hold all-files access. AppContextHolder.init asks it at the app's start.
 * Registered for every test in robolectric.properties.
 */
@Implements(Environment.class)
public class ExternalStorageShadow extends ShadowEnvironment {

    @Implementation
    protected static boolean isExternalStorageManager() {
        return false;
    }
}
