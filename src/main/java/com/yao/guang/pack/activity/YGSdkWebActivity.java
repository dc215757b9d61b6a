/*
 * A full-screen web page for the URL in the KEY_URL extra, shown in a DWebView built in code and
 * torn down in onDestroy.
 */
package com.yao.guang.pack.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.WebCacheManager;
import unnamed.WebViewHelper;
import wendu.dsbridge.DWebView;

public class YGSdkWebActivity extends AppCompatActivity {
    public static final String KEY_URL = "url";

    private DWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new DWebView(this);
        setContentView(webView);
        WebViewHelper.initWebView(this, webView, false);
        // Set after initWebView, so this client is the one in effect even if initWebView set
        // another.
        webView.setWebViewClient(WebCacheManager.getInstance());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        WebViewHelper.destroyWebView(webView);
        super.onDestroy();
    }
}
