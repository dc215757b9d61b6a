/*
 * Shows a page in a dsbridge WebView, with the URL and an optional bridge class name taken from
 * the arguments. The bridge is created by reflection through a (Fragment, DWebView) constructor
 * and added with no namespace. The cache manager is then told the URL before loading starts. The
 * WebView is torn down with the view.
 */
package com.syvetor.web;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syvetor.basis.R;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.web.view.BaseWebView;

import unnamed.WebCacheManager;
import unnamed.WebViewHelper;
import wendu.dsbridge.DWebView;

public class WebFragment extends LayoutBaseFragment {
    public static final String KEY_URL = "url";
    public static final String KEY_JS_INTERFACE = "jsInterface";

    private BaseWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        WebViewHelper.initWebView(requireContext(), webView, false);
        // The cache manager also serves as the WebViewClient.
        webView.setWebViewClient(WebCacheManager.getInstance());
        // requireArguments throws if the fragment was created without arguments.
        Bundle args = requireArguments();
        String jsInterface = args.getString(KEY_JS_INTERFACE);
        if (jsInterface != null) {
            try {
                Object bridge = Class.forName(jsInterface).getConstructor(Fragment.class, DWebView.class)
                        .newInstance(this, webView);
                webView.addJavascriptObject(bridge, null);
            } catch (ReflectiveOperationException e) {
                // A bad class name, a missing constructor or a failing constructor is rethrown as
                // IllegalArgumentException carrying the name.
                throw new IllegalArgumentException(jsInterface, e);
            }
        }
        String url = args.getString(KEY_URL);
        WebCacheManager.getInstance().onLoadUrl(webView, url, null);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        WebViewHelper.destroyWebView(webView);
        super.onDestroyView();
    }
}
