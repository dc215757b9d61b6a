/*
 * Keeps one shared manager that requests feed content per channel through ContentSdk and remembers
 * the InfoLoader each successful load returns, keyed by channel id. loadInfo fires the request,
 * and its listener posts results through MainThreadRunner. On success the listener stores the
 * loader before calling back, and getLoader later hands that loader out by channel.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yao.guang.content.base.info.InfoListener;
import com.yao.guang.content.base.info.InfoLoader;
import com.yao.guang.content.base.info.InfoParams;
import com.yao.guang.content.core.ContentSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

// 信息流加载工具
public class InfoLoaderManager {

    /**
     * The holder class is only initialized on the first getInstance call, so the manager is built
     * lazily and once, by JVM class initialization.
     */
    public static class InstanceHolder {
        private static final InfoLoaderManager INSTANCE = new InfoLoaderManager();

        private InstanceHolder() {
        }

        public static InfoLoaderManager getInstance() {
            return INSTANCE;
        }
    }

    public static InfoLoaderManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * A plain HashMap; the listener's writes to it go through MainThreadRunner.post.
     */
    private final Map<String, InfoLoader> loaders = new HashMap<>();

    public static Map getLoaders(InfoLoaderManager manager) {
        return manager.loaders;
    }

    /**
     * 加载信息流
     */
    public void loadInfo(@Nullable Context context, InfoChannel channelEntity,
                         @Nullable Function1<? super List<String>, Unit> callback) {

        // The channel id keys both the request and the stored loader; requestTimeout is set to
        // 5000 and pageSize to 20.
        InfoParams.Builder builder = InfoParams.newBuilder(channelEntity.channelId);
        builder.baiduSubChannelId(channelEntity.subChannelId);
        builder.requestTimeout(5000);
        builder.pageSize(20);

        InfoListener listener = new InfoListener() {

            public void onLoadFailed(String s) {
                MainThreadRunner.post(() -> {
                    if (callback != null) {
                        // Failure passes null, not an empty list, so callers must check for null.
                        callback.invoke(null);
                    }
                });
            }

            public void onLoadSuccess(@NonNull InfoLoader infoLoader, @androidx.annotation.Nullable List<String> strings) {
                MainThreadRunner.post(() -> {
                    // A later success for the same channel replaces the earlier loader.
                    getLoaders(InfoLoaderManager.this).put(channelEntity.channelId, infoLoader);
                    if (callback != null) {
                        callback.invoke(strings);
                    }
                });

            }
        };
        builder.listener(listener);
        InfoParams params = builder.build();
        ContentSdk.api().load(context, params);
    }

    public InfoLoader getLoader(String channel) {
        // An unknown channel gives null.
        if (!loaders.containsKey(channel)) {
            return null;
        }
        return loaders.get(channel);
    }

}
