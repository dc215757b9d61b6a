package com.syvetor.basis.utils;

import android.content.Context;

/**
 * The app's restart after a crash, on the served ProcessPhoenix library: starts the launcher activity again in a
 * new process and ends this one.
 */
public final class ProcessPhoenix {

    private ProcessPhoenix() {
    }

    public static void iilIIlIlI(Context context) {
        com.jakewharton.processphoenix.ProcessPhoenix.triggerRebirth(context);
    }
}
