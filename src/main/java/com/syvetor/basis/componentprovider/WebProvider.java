/*
 * openWebPage starts WebActivity with a URL chosen by the AppPrefs feature switch, plus the class
 * name of the JS interface to use.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvetor.idiom.web.IdiomWebInterface;
import com.syvetor.web.WebActivity;
import com.syvetor.web.WebFragment;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.PageParams;
import unnamed.WebViewHelper;

/**
 * 打开应用的网页 (功能开关打开时用功能地址, 否则用默认地址), 带应用的 JS 桥
 */
public class WebProvider {

    public void openWebPage(Activity activity, PageParams pageParams) {
        Context context = activity != null ? activity : AppHelper.getApplication();
        String url = AppPrefs.getInstance().isFeatureEnabled() ? pageParams.featureUrl : pageParams.defaultUrl;
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(WebFragment.KEY_URL, url)
                .putExtra(WebFragment.KEY_JS_INTERFACE, IdiomWebInterface.class.getName());
        if (activity == null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only when the application context is used.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 各渠道都用网页模块的默认页 */
    public String getWebUrl(String channel) {
        return WebViewHelper.defaultUrl;
    }
}
