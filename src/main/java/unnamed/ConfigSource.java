package unnamed;

import android.content.Context;

/**
 * Where the web cache gets its settings: {@link WebCacheManager#setDelegate} takes a {@link ConfigProvider}.
 */
public class ConfigSource {

    public static class ConfigProvider {
        private final Context context;

        public ConfigProvider(Context context) {
            this.context = context.getApplicationContext();
        }

        /** The cache that serves the web pages' resources, kept in the app's cache folder. */
        public WebResourceHandler getResourceHandler() {
            return new WebResourceHandler(context);
        }
    }
}
