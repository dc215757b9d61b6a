package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads remote files into an {@link AdStrategyCache}, skipping keys
 * whose download is already in flight.
 *
 * <ul>
 *   <li>{@link #load(String, String, LoadCallback)} &mdash; download (or
 *       return from cache) one resource and report the result.</li>
 *   <li>{@link #prefetch(String, String)} &mdash; fire-and-forget variant
 *       that re-downloads a key at most once per
 *       {@link #RETRY_INTERVAL_MS}.</li>
 * </ul>
 */
public class ResourceDownloader {

    /**
     * Minimum time between two prefetches of the same key.
     */
    public static final int RETRY_INTERVAL_MS = 5 * 60 * 1000;

    private final AdStrategyCache cache;
    private final Set<String> pendingUrls;
    private final Map<String, Long> lastAttemptTimes;

    /**
     * Builds a downloader bound to the supplied cache.
     *
     * @param cache the strategy cache to use for lookups and writes
     */
    public ResourceDownloader(AdStrategyCache cache) {
        this.cache = cache;
        this.pendingUrls = Collections.synchronizedSet(new HashSet<String>());
        this.lastAttemptTimes = new HashMap<>();
    }

    /**
     * Downloads (or reuses) the resource at {@code url}, storing it under
     * {@code key} in the cache. On a cache hit the callback fires at once;
     * if a download for {@code key} is already in flight, the call returns
     * without invoking the callback.
     *
     * @param key cache key
     * @param url the URL to download if a cached copy is not present
     * @param callback the completion listener
     */
    public void load(final String key, String url, final LoadCallback<String> callback) {
        File cached = cache.getValidCacheFile(key);
        if (cached != null) {
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
            callback.onSuccess(cached.getAbsolutePath());
            return;
        }
        if (pendingUrls.contains(key)) {
            // A download for this key is already running.
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        pendingUrls.add(key);
        startDownload(key, url, new LoadCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pendingUrls.remove(key);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String message) {
                pendingUrls.remove(key);
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Kicks off a background download for {@code url} without reporting
     * success or failure. Calls for the same key within
     * {@link #RETRY_INTERVAL_MS} of the last attempt are ignored.
     *
     * <p>If a valid cached copy already exists its file is deleted before
     * the fresh download starts.
     *
     * @param key cache key
     * @param url the URL to download
     */
    public void prefetch(final String key, String url) {
        if (pendingUrls.contains(key)) {
            return;
        }
        Long lastAttempt = lastAttemptTimes.get(key);
        long now = System.currentTimeMillis();
        if (lastAttempt != null && now - lastAttempt < RETRY_INTERVAL_MS) {
            return;
        }
        lastAttemptTimes.put(key, now);
        pendingUrls.add(key);

        File existingCache = cache.getValidCacheFile(key);
        if (existingCache != null) {
            cache.deleteFile(existingCache);
        }

        startDownload(key, url, new LoadCallback<String>() {
            @Override
            public void onSuccess(String result) {
                pendingUrls.remove(key);
            }

            @Override
            public void onError(String message) {
                pendingUrls.remove(key);
            }
        });
    }

    /**
     * Performs the actual download and writes the bytes into the cache
     * file associated with {@code key}. Callbacks fire on OkHttp's
     * callback thread.
     *
     * @param key cache key
     * @param url source URL
     * @param callback completion listener
     */
    private void startDownload(final String key, String url, final LoadCallback<String> callback) {
        Request request = new Request.Builder().url(url).build();
        JsonRequestSender.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File targetFile = cache.getCacheFile(key);
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetFile.getAbsolutePath());

                boolean written = false;
                String writeError = null;
                BufferedSink sink = null;
                try {
                    // 错误状态的应答不写入缓存
                    if (!response.isSuccessful()) {
                        throw new IOException(String.valueOf(response.code()));
                    }
                    sink = Okio.buffer(Okio.sink(targetFile));
                    sink.writeAll(response.body().source());
                    sink.close();
                    written = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    writeError = e.getMessage();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }

                if (callback != null) {
                    if (written) {
                        callback.onSuccess(targetFile.getAbsolutePath());
                    } else {
                        callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}) + writeError);
                    }
                }
            }
        });
    }
}
