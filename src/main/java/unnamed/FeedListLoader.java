/*
 * Requests feed list data through the base network client. refreshList and loadMore each build a
 * request with the builder from newRequestBuilder, using a URL from buildSecondaryUrl with their
 * own decoded path. The two differ in that path and in the mode: 1 for refresh and 0 for loading
 * more. Results go straight to the caller's callbacks.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 描述：
 * 加载资讯流列表
 */
public class FeedListLoader extends BaseNetworkClient {

    private final String endpoint = StringDecoder.decode(new byte[]{},new byte[]{});

    public FeedListLoader(Context context) {
        super(context);
    }

    /**
     * 刷新资讯列表
     */
    public void refreshList(RequestCallbacks.SuccessCallback<JSONObject> callback,
        RequestCallbacks.ErrorCallback errorCallback) {
        String url = buildSecondaryUrl(StringDecoder.decode(new byte[]{},new byte[]{}));
        // The request is built and executed in one chain and not kept, so each call sends a new
        // request.
        newRequestBuilder()
            .setUrl(url)
            .onSuccess(callback)
            .onError(errorCallback)
            .setMode(1)
            .build()
            .execute();
    }

    /**
     * 加载更多数据
     */
    public void loadMore(RequestCallbacks.SuccessCallback<JSONObject> callback,
        RequestCallbacks.ErrorCallback errorCallback) {
        String url = buildSecondaryUrl(StringDecoder.decode(new byte[]{},new byte[]{}));
        newRequestBuilder()
                .setUrl(url)
                .onSuccess(callback)
                .onError(errorCallback)
                .setMode(0)
                .build()
                .execute();
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{},new byte[]{});
    }
}
