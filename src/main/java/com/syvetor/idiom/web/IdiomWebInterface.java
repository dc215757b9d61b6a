package com.syvetor.idiom.web;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBus;
import unnamed.WebEventSubscriber;
import unnamed.WebViewHelper;
import wendu.dsbridge.DWebView;

/**
 * The JS bridge object of the app's web pages: the main business service hands its class name to the web fragment,
 * which makes it with itself and its web view. While the page's view lives it listens on the bus, and tells the
 * page of a {@link WebEventSubscriber} event.
 */
public class IdiomWebInterface {
    private final DWebView webView;

    public IdiomWebInterface(Fragment fragment, DWebView webView) {
        this.webView = webView;
        EventBus.getDefault().register(this);
        fragment.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                EventBus.getDefault().unregister(this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEventSubscriber event) {
        WebViewHelper.dispatchResumeEvent(webView);
    }
}
