package com.syvetor.basis.componentprovider;

import android.app.Activity;

import unnamed.PageParams;

/**
 * The app's web pages: opens a page, and gives the page address for a channel.
 */
public class WebProvider {

    public void openWebPage(Activity activity, PageParams pageParams) {
    }

    public String getWebUrl(String channel) {
        return null;
    }
}
