/*
 * getActivityName returns the fully qualified class name of SplashScreen, for comparing activities
 * by name.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.main.view.SplashScreen;

/**
 * 应用自己的页面: 开屏页 (AppForegroundTracker 不把它计入页面栈)
 */
public class AppProvider {

    public String getActivityName() {
        return SplashScreen.class.getName();
    }
}
