/*
 * Source of settings for the web cache. The nested provider creates a new WebResourceHandler on
 * every call.
 */
package unnamed;

import android.content.Context;

/** 网页缓存的设置来源: {@link WebCacheManager#setDelegate} 接受一个 {@link ConfigProvider} */
public class ConfigSource {

    public static class ConfigProvider {
        private final Context context;

        public ConfigProvider(Context context) {
            // Only the application context is kept, so holding the provider does not keep an
            // Activity alive.
            this.context = context.getApplicationContext();
        }

        public WebResourceHandler getResourceHandler() {
            return new WebResourceHandler(context);
        }
    }
}
