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
 * The JS bridge object of the app's web pages: the main business service hands its class name to the web fragment,
 * which makes it with itself and its web view. While the page's view lives it listens on the bus, and tells the
 * page of a {@link WebEventSubscriber} event. The page's JavaScript calls its methods (each hands the call's JSON to
 * JsBridgeApi's helper of that name); an answer given later goes back through the call's CompletionHandler.
 */
public class IdiomWebInterface {
    private final Fragment fragment;
    private final DWebView webView;
    private LoadingV2Dialog loadingDialog;

    public IdiomWebInterface(Fragment fragment, DWebView webView) {
        this.fragment = fragment;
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
        JsBridgeApi.downloadAndInstall((JSONObject) msg);
    }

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
