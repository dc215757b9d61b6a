/*
 * Singleton that adapts ConfigRequest's success and error callbacks to a single LoadCallback.
 */
package unnamed;

import android.content.Context;

/** SDK 服务器下发的全局配置 (ConfigRequest.requestGlobalConfig), 供 AdConfigManager3 使用 */
public final class ApiRepository {
    private static volatile ApiRepository instance;
    private final ConfigRequest request;

    private ApiRepository(Context context) {
        request = new ConfigRequest(context);
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static ApiRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiRepository.class) {
                if (instance == null) {
                    instance = new ApiRepository(context);
                }
            }
        }
        return instance;
    }

    public void fetchRaw(LoadCallback<AdConfig2> callback) {
        // String.valueOf turns a null error message into the text "null" instead of passing null
        // on.
        request.requestGlobalConfig(callback::onSuccess, error -> callback.onError(String.valueOf(error.getMessage())));
    }
}
