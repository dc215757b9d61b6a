/*
 * Eagerly created singleton whose load starts a fresh InfoLoader on each call. A null context
 * falls back to the application, and no loader is kept after it starts.
 */
package com.yao.guang.content.core;

import android.content.Context;

import com.yao.guang.content.base.info.InfoLoader;
import com.yao.guang.content.base.info.InfoParams;

import unnamed.AppHelper;

/**
 * SDK 的内容模块: 加载资讯频道
 */
public final class ContentSdk {
    private static final ContentSdk API = new ContentSdk();

    private ContentSdk() {
    }

    public static ContentSdk api() {
        return API;
    }

    public void load(Context context, InfoParams params) {
        new InfoLoader(context != null ? context : AppHelper.getApplication(), params).load();
    }
}
