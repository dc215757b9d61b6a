/*
 * Receives a loader outcome: the item texts on success, or a message on failure.
 */
package com.yao.guang.content.base.info;

import java.util.List;

public interface InfoListener {

    void onLoadFailed(String message);

    void onLoadSuccess(InfoLoader loader, List<String> items);
}
