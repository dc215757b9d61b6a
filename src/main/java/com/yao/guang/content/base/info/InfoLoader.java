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
 * A news channel's list, loaded from the SDK's server through FeedListLoader: each item is one news entry's JSON.
 * The first page goes to the params' listener once, or its failure, also where no answer came in the request
 * timeout.
 */
public class InfoLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FeedListLoader feedListLoader;
    private final InfoParams params;
    private final Runnable timeout = () -> fail("timeout");
    private boolean answered;

    public InfoLoader(Context context, InfoParams params) {
        this.feedListLoader = new FeedListLoader(context);
        this.params = params;
    }

    public void load() {
        if (params.requestTimeout > 0) {
            mainHandler.postDelayed(timeout, params.requestTimeout);
        }
        feedListLoader.refreshList(this::succeed, error -> fail(String.valueOf(error.getMessage())));
    }

    private void succeed(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("list");
        List<String> items = new ArrayList<>();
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

    private synchronized boolean answer() {
        mainHandler.removeCallbacks(timeout);
        boolean first = !answered;
        answered = true;
        return first;
    }
}
