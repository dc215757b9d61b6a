/*
 * load arms an optional main-thread timeout and asks FeedListLoader for the list. Success, failure
 * and the timeout all pass through answer(), which cancels the timeout and lets only the first
 * caller notify the listener.
 */
package com.yao.guang.content.base.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedListLoader;

/**
 * 资讯频道的列表, 经 FeedListLoader 从 SDK 服务端加载; 首页结果或失败 (包括请求超时) 只通知一次
 */
public class InfoLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FeedListLoader feedListLoader;
    private final InfoParams params;
    /**
     * Posted and removed through this same instance, so removeCallbacks can cancel it.
     */
    private final Runnable timeout = () -> fail("timeout");
    private boolean answered;

    public InfoLoader(Context context, InfoParams params) {
        this.feedListLoader = new FeedListLoader(context);
        this.params = params;
    }

    public void load() {
        // A timeout of zero or less arms no timer, so only the loader can answer.
        if (params.requestTimeout > 0) {
            mainHandler.postDelayed(timeout, params.requestTimeout);
        }
        feedListLoader.refreshList(this::succeed, error -> fail(String.valueOf(error.getMessage())));
    }

    private void succeed(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("list");
        List<String> items = new ArrayList<>();
        // A pageSize of zero or less takes every entry. For example, pageSize 3 on a 10-entry list
        // keeps entries 0 to 2, and a missing list gives an empty success.
        for (int i = 0; list != null && i < list.length() && (params.pageSize <= 0 || i < params.pageSize); i++) {
            items.add(String.valueOf(list.opt(i)));
        }
        if (answer() && params.listener != null) {
            params.listener.onLoadSuccess(this, items);
        }
    }

    private void fail(String message) {
        if (answer() && params.listener != null) {
            params.listener.onLoadFailed(message);
        }
    }

    /**
     * Synchronized because the timeout runs on the main thread while loader callbacks may arrive
     * on another thread. Every call after the first returns false, so its result is dropped.
     */
    private synchronized boolean answer() {
        mainHandler.removeCallbacks(timeout);
        boolean first = !answered;
        answered = true;
        return first;
    }
}
