/*
 * Each bridge method unwraps the page's argument and delegates. The asynchronous methods pass the
 * CompletionHandler along so the answer reaches the page later, and dialog work is moved to the UI
 * thread. Event-bus registration starts in the constructor and ends when the fragment's view is
 * destroyed. WebFragment builds this class by reflection through its (Fragment, DWebView)
 * constructor.
 */
package com.syvetor.idiom.web;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.syvetor.basis.base.dialog.LoadingV2Dialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.EventBus;
import unnamed.JsBridgeApi;
import unnamed.WebEventSubscriber;
import unnamed.WebViewHelper;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 应用网页的 JS 桥: 页面 JavaScript 调用的方法都交给 JsBridgeApi 处理;
 * 页面视图存在期间收到 {@link WebEventSubscriber} 事件时通知页面
 */
public class IdiomWebInterface {
    private final Fragment fragment;
    private final DWebView webView;
    /**
     * Holds the last dialog returned by showLoading, which is handed back to JsBridgeApi to reuse
     * or dismiss. It is read and written only on the UI thread.
     */
    private LoadingV2Dialog loadingDialog;

    public IdiomWebInterface(Fragment fragment, DWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
        EventBus.getDefault().register(this);
        // getViewLifecycleOwner throws unless the fragment's view exists, so this object must be
        // built after the view is created. Unregistering when the view is destroyed stops events
        // from reaching a dead WebView.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                EventBus.getDefault().unregister(this);
            }
        });
    }

    /**
     * MAIN thread mode, because the WebView must be touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEventSubscriber event) {
        WebViewHelper.dispatchResumeEvent(webView);
    }

    /**
     * The getters that need no input ignore msg.
     */
    @JavascriptInterface
    public String getUserInfo(Object msg) {
        return JsBridgeApi.getUserInfoJson();
    }

    @JavascriptInterface
    public double getDisplayScale(Object msg) {
        return JsBridgeApi.getDisplayScale(fragment.requireActivity());
    }

    @JavascriptInterface
    public String getNetworkType(Object msg) {
        return JsBridgeApi.getNetworkType();
    }

    @JavascriptInterface
    public boolean isMobileConnected(Object msg) {
        return JsBridgeApi.isMobileConnected();
    }

    @JavascriptInterface
    public void downloadAndInstall(Object msg) {
        // Methods that cast msg to JSONObject expect the page to pass an object; any other
        // argument fails the cast.
        JsBridgeApi.downloadAndInstall((JSONObject) msg);
    }

    /**
     * Asynchronous: nothing is returned here, and the answer goes to the page through handler.
     */
    @JavascriptInterface
    public void checkDownloadedFiles(Object msg, CompletionHandler<String> handler) {
        JsBridgeApi.checkDownloadedFiles((JSONObject) msg, handler);
    }

    @JavascriptInterface
    public void downloadFile(Object msg, CompletionHandler<String> handler) {
        JsBridgeApi.downloadFile((JSONObject) msg, handler);
    }

    @JavascriptInterface
    public void navigate(Object msg) {
        JsBridgeApi.navigate((JSONObject) msg, null);
    }

    /**
     * requireContext throws if the fragment is detached when the page calls.
     */
    @JavascriptInterface
    public void checkPrivacy(Object msg, CompletionHandler<String> handler) {
        JsBridgeApi.checkPrivacyThen(fragment.requireContext(), handler);
    }

    @JavascriptInterface
    public String getStoredValue(Object msg) {
        return JsBridgeApi.getStoredValue((JSONObject) msg);
    }

    @JavascriptInterface
    public void setStoredValue(Object msg) {
        JsBridgeApi.setStoredValue((JSONObject) msg);
    }

    @JavascriptInterface
    public boolean hasStoredValue(Object msg) {
        return JsBridgeApi.hasStoredValue((JSONObject) msg);
    }

    @JavascriptInterface
    public void showToast(Object msg) {
        JsBridgeApi.showToast((JSONObject) msg);
    }

    /**
     * Bridge calls arrive off the UI thread, so dialog work is posted to it. The returned dialog
     * replaces the field, so dismissLoading closes the latest one.
     */
    @JavascriptInterface
    public void showLoading(Object msg) {
        fragment.requireActivity().runOnUiThread(() -> loadingDialog = JsBridgeApi.showLoadingDialog(fragment.requireContext(), loadingDialog, (JSONObject) msg));
    }

    @JavascriptInterface
    public void dismissLoading(Object msg) {
        fragment.requireActivity().runOnUiThread(() -> JsBridgeApi.dismissLoadingDialog(loadingDialog));
    }

    @JavascriptInterface
    public void checkAppInstalled(Object msg, CompletionHandler<String> handler) {
        JsBridgeApi.checkAppInstalled(fragment.requireContext(), (JSONObject) msg, handler);
    }

    @JavascriptInterface
    public boolean isAppInstalled(Object msg) {
        return JsBridgeApi.isAppInstalled((JSONObject) msg);
    }

    @JavascriptInterface
    public void vibrate(Object msg) {
        JsBridgeApi.vibrate((JSONObject) msg);
    }

    @JavascriptInterface
    public String encodeParams(Object msg) {
        return JsBridgeApi.encodeParams((JSONObject) msg);
    }
}
