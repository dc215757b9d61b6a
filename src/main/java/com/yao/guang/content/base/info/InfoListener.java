package com.yao.guang.content.base.info;

import java.util.List;

/**
 * Hears how a news channel's first page loaded: its loader and items, or why it failed.
 */
public interface InfoListener {

    void onLoadFailed(String message);

    void onLoadSuccess(InfoLoader loader, List<String> items);
}
