/*
 * Extends the default native ad view with its own layout and four app-info setters that fill views
 * found in rootView. The text setters show the text and hide the view when the text is null or
 * empty. The link setters hide the view when the url is empty and otherwise open the url in a
 * browser when tapped. Views are looked up on every call, so this layout must already be inflated
 * into rootView, or findViewById returns null.
 */
package com.yao.guang.pack.view.style;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yao.guang.R;

import unnamed.DefaultNativeAdView;

/**
 * 信息流样式 57: 默认样式加下载类广告的应用信息 (版本, 开发者, 隐私协议和权限列表的链接, 由加载器填入).
 */
public class NativeAdStyle29 extends DefaultNativeAdView {

    public NativeAdStyle29(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_29;
    }

    public void setVersionName(String versionName) {
        setInfo(R.id.app_version, versionName);
    }

    public void setAuthorName(String authorName) {
        setInfo(R.id.app_author, authorName);
    }

    public void setPrivacyAgreement(String url) {
        setLink(R.id.app_privacy, url);
    }

    public void setPermissionsUrl(String url) {
        setLink(R.id.app_permissions, url);
    }

    private void setInfo(int id, String text) {
        TextView view = rootView.findViewById(id);
        view.setText(text);
        // GONE rather than INVISIBLE, so an empty field takes up no space in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** 链接文字点了在浏览器打开 url */
    private void setLink(int id, String url) {
        View view = rootView.findViewById(id);
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        // The listener is set even when the view is hidden. NEW_TASK lets startActivity work from
        // a context that is not an Activity. A url that no app can handle makes startActivity
        // throw ActivityNotFoundException.
        view.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
