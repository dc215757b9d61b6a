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
 * The app's web pages: opens a page (its feature address while the feature switch is on, else its default one) with
 * the app's JS bridge, and gives the page address for a channel.
 */
public class WebProvider {

    public void openWebPage(Activity activity, PageParams pageParams) {
        Context context = activity != null ? activity : AppHelper.getApplication();
        String url = AppPrefs.getInstance().isFeatureEnabled() ? pageParams.featureUrl : pageParams.defaultUrl;
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra(WebFragment.KEY_URL, url)
                .putExtra(WebFragment.KEY_JS_INTERFACE, IdiomWebInterface.class.getName());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** One address serves every channel here: the web module's default page. */
    public String getWebUrl(String channel) {
        return WebViewHelper.defaultUrl;
    }
}
