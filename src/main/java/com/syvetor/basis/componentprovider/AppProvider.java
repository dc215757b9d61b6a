package com.syvetor.basis.componentprovider;

import com.syvetor.main.view.SplashScreen;

/**
 * The app's own activities: the splash, which AppForegroundTracker keeps out of its activity stack.
 */
public class AppProvider {

    public String getActivityName() {
        return SplashScreen.class.getName();
    }
}
