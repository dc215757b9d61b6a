/*
 * Keeps, for each string key, a sorted set of CachedAdLoader entries in a concurrent map and hands
 * those entries back to ad requests. Entries enter through addLoader2 or restoreLoaders, and
 * either may call trimCache to cut the set down toward a configured limit. Reads such as
 * pollLoader, pollLoaders, countLoaders and hasMatchingLoader first run cleanExpired, which drops
 * expired or destroyed entries and reports them through reportClosed and reportLoaderResult. When
 * a request names a target SDK or channel, pickBestLoader re-ranks entries of equal priority
 * toward that target. Static factories at the end hand out store objects, some of them shared
 * instances held in LoggerProviders.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Abstract base: the only overridable hook shown is notifyEmpty, which subclasses can use to react
 * when pruning leaves a key's set empty.
 */
public abstract class AdLoaderCache3 {

    /**
     * Log tag passed to every LogHelper call made through this.tag; the one-argument constructor
     * extends it with a caller-supplied suffix.
     */
    public String tag =  StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * When true, trimCache returns at once, so addLoader2 and restoreLoaders no longer cap how
     * many entries a key's set holds.
     */
    public boolean disabled = false;

    /**
     * The final cache map is assigned only here, so every constructor must run this one before the
     * map is used.
     */
    public AdLoaderCache3() {
        this.cache = new ConcurrentHashMap<>();
    }

    public AdLoaderCache3(String extraTag) {
        // Chaining to this() creates the map before the tag is extended; the new tag is the
        // default tag, a decoded separator and extraTag joined in that order.
        this();
        this.tag = tag +  StringDecoder.decode(new byte[]{},
                new byte[]{}) + extraTag;
    }

    /**
     * Empty here; cleanExpired and pollLoader call it only when their own removals left a set with
     * zero entries, passing the position of the last entry their loop visited.
     */
    public void notifyEmpty(int suggest) {
    }

    /**
     * Builds a text listing of the loader ids stored under key, in the set's iteration order and
     * without pruning expired entries; an unknown key yields only the decoded header. reportClosed
     * attaches this text to the position info before reporting.
     */
    public String describeKey(String key) {
        StringBuilder builder = new StringBuilder( StringDecoder.decode(new byte[]{}, new byte[]{}));
        ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
        if (set != null) {
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(key);
            builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
            Iterator<CachedAdLoader> iterator = set.iterator();

            while (iterator.hasNext()) {
                CachedAdLoader entry = iterator.next();
                // Each id is followed by a decoded separator, so the separator also trails the
                // last id.
                builder.append(entry.loader.getLoaderId());
                builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        return builder.toString();
    }

    /**
     * In test mode (forced on) waiting loaders are excluded; otherwise any entry counts, subject
     * to the SDK and channel match rules in hasMatchingLoader.
     */
    public boolean hasLoader(String key, String sdk, String style) {
        return this.hasMatchingLoader(key, sdk, style, !this.isTestMode());
    }

    /**
     * Dumps every key that does not start with the decoded prefix; dumpPrefixedKeys covers exactly
     * the other keys, so the two together list the whole map.
     */
    public String dumpActiveKeys() {
        StringBuffer buffer = new StringBuffer( StringDecoder.decode(new byte[]{}, new byte[]{}));

        for (String key : this.cache.keySet()) {
            if (!key.startsWith( StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The key is looked up again after iteration, so a key removed in between gives
                // null and is skipped rather than printed.
                ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
                if (set != null) {
                    buffer.append(key);
                    buffer.append( StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    buffer.append(set.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }

        return buffer.toString();
    }

    /**
     * ConcurrentHashMap.values() is a live view, so callers see later additions and removals and
     * can change the sets inside it.
     */
    public Collection<? extends SortedSet<CachedAdLoader>> getAllSets() {
        return this.cache.values();
    }

    /**
     * Passes no destroyed-loader collector, so every entry is merged and the caller's set is
     * emptied afterwards by restoreLoaders.
     */
    public void addLoaders(String key, Set<CachedAdLoader> loaders) {
        restoreLoaders(key, loaders, null);
    }

    /**
     * Same layout as dumpActiveKeys, but keeps only keys that start with the decoded prefix.
     */
    public String dumpPrefixedKeys() {
        StringBuffer buffer = new StringBuffer( StringDecoder.decode(new byte[]{},
                new byte[]{}));

        for (String key : this.cache.keySet()) {
            if (key.startsWith( StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
                if (set != null) {
                    buffer.append(key);
                    buffer.append( StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    buffer.append(set.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Returns the live set stored for key, without pruning; null when the key is null or absent.
     */
    public Set<CachedAdLoader> getLoaders(String key) {
        return getLoadersForKey(key, false);
    }

    /**
     * Removes expired entries, reporting them with code 1, and destroyed entries, reporting them
     * with code 2. Expiry is tested first, so an entry that is both expired and destroyed takes
     * the code 1 path. A null set is ignored, and notifyEmpty fires only when this call removed
     * something and nothing remains.
     */
    public void cleanExpired(ConcurrentSkipListSet<CachedAdLoader> loaders) {
        if (loaders != null) {
            boolean removedAny = false;
            int suggest = -1;
            Iterator<CachedAdLoader> iterator = loaders.iterator();

            while (iterator.hasNext()) {
                CachedAdLoader entry = iterator.next();
                AdLoader loader = entry.loader;
                // Overwritten on every step, so notifyEmpty receives the position of the last
                // entry visited, not of a removed one.
                suggest = loader.getPosition();
                if (entry.isExpired()) {
                    reportClosed(loader, 1);
                    // The fallback is the highest-priced head entry among the keys tied to this
                    // loader's controller; it is passed to reportLoaderResult as the replacement.
                    CachedAdLoader fallback = findFallbackEntry(entry);
                    boolean removed = loaders.remove(entry);
                    LogHelper.debug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getSdkName() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getPriority() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + removed);
                    AdLoader replacement = fallback != null ? fallback.loader : null;
                    reportLoaderResult(entry.loader, replacement);
                    removedAny = true;
                } else if (loader.isDestroyed()) {
                    reportClosed(loader, 2);
                    loaders.remove(entry);
                    removedAny = true;
                }
            }

            if (removedAny && loaders.size() == 0) {
                notifyEmpty(suggest);
            }
        }
    }

    /**
     * Adds a loader under key. Null, invalid and destroyed loaders are dropped and only logged in
     * debug builds. A valid loader is wrapped, added, optionally trimmed, and the whole set is
     * then renumbered.
     */
    public void addLoader2(String key, AdLoader loader) {
        if (loader != null) {
            if (!loader.isValid()) {
                if (SdkCore.isDebug()) {
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + (loader.getController() != null ? loader.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }

            } else if (loader.isDestroyed()) {
                if (SdkCore.isDebug()) {
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (loader.getController() != null ? loader.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }

            } else {
                boolean shouldTrim;
                AdController controller = loader.getController();
                if (controller != null) {
                    // Decision table when the controller reports neither ready flag: flag
                    // sixty-four resets the loader and skips trimming; without flag thousand the
                    // set is trimmed; with flag thousand the loader is refreshed and trimming is
                    // skipped. Either ready flag marks the loader shown and trims. With no
                    // controller the set is always trimmed.
                    if (!controller.isReady2() && !controller.isReady()) {
                        if (controller.isFlagSixtyFour()) {
                            loader.resetState();
                            shouldTrim = false;
                        } else if (!controller.isFlagThousand()) {
                            shouldTrim = true;
                        } else {
                            loader.refresh();
                            shouldTrim = false;
                        }
                    } else {
                        loader.markShown();
                        shouldTrim = true;
                    }
                } else {
                    shouldTrim = true;
                }

                // The entry stored is built from the inner loader, while the controller checks
                // above and the trim reference below use the outer loader.
                AdLoader sdkLoader = loader.getInnerLoader();
                ConcurrentSkipListSet<CachedAdLoader> set;
                if (this.cache.containsKey(key)) {
                    set = this.cache.get(key);
                    // ConcurrentHashMap never stores null values, so null here means the key
                    // vanished between containsKey and get; the fresh set is published by the put
                    // further down.
                    if (set == null) {
                        set = new ConcurrentSkipListSet<>();
                    }
                } else {
                    set = new ConcurrentSkipListSet<>();
                    this.cache.put(key, set);
                }

                // The set orders and deduplicates through the entries' comparison, so an entry
                // comparing equal to one already present leaves the set unchanged.
                set.add(CachedAdLoader.create(sdkLoader));
                if (SdkCore.isDebug()) {
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkLoader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + sdkLoader.getPriority() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (sdkLoader.getController() != null ? sdkLoader.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }

                // The outer loader is the trim reference, so its controller's isLoaderAllowed
                // decides which surplus entries trimCache keeps.
                if (shouldTrim) {
                    trimCache(set, loader);
                }

                // Numbering starts at 1 only when the controller has flag two and the loader
                // carries a bid payload; for example, three entries get positions 1, 2, 3 in that
                // case and 0, 1, 2 otherwise.
                int position = controller != null && controller.isFlagTwo() && loader.getBidPayload() != null ? 1 : 0;
                this.updatePositions(set, position);
                // Stores the set even when the key already existed, which also publishes a set
                // created after a concurrent removal.
                this.cache.put(key, set);
                if (SdkCore.isDebug()) {
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + set.toString());
                }

            }
        }
    }

    /**
     * Empties the key's set but leaves the key mapped, so containsKey stays true and later reads
     * find an empty set. Nothing is reported and notifyEmpty is not called.
     */
    public void clearKey(String key) {
        if (key != null) {
            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (this.cache.containsKey(key)) {
                ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
                if (set != null) {
                    set.clear();
                    if (SdkCore.isDebug()) {
                        LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + set.toString());
                    }
                }
            }

        }
    }

    public boolean hasLoaderForKey(String key) {
        return this.hasMatchingLoader(key, null, null, !this.isTestMode());
    }

    /**
     * Counts entries under key after pruning. With includeWaiting every non-null loader counts;
     * otherwise loaders that isUnavailable flags are skipped. For example, three entries with one
     * at status 0 and not pending give 3 and 2. A null or unknown key gives 0.
     */
    public int countLoaders(String key, boolean includeWaiting) {
        if (key == null) {
            return 0;
        }
        if (this.cache.containsKey(key)) {
            ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
            if (set != null && !set.isEmpty()) {
                // Pruning first keeps expired and destroyed entries out of the count and reports
                // them as cleanExpired does.
                this.cleanExpired(set);
            }

            List<CachedAdLoader> available = new ArrayList<>();
            if (set != null) {
                for (CachedAdLoader entry : set) {
                    AdLoader loader = entry.loader;
                    if (loader != null) {
                        if (includeWaiting) {
                            available.add(entry);
                        } else if (!isUnavailable(loader)) {
                            available.add(entry);
                        }
                    }
                }
            }
            return available.size();
        }
        return 0;
    }

    /**
     * True only for a non-null loader whose status is 0 and which is not pending; a null loader
     * counts as available here.
     */
    public boolean isUnavailable(AdLoader loader) {
        return loader != null && loader.getStatus() == 0 && !loader.isPending();
    }

    /**
     * After pruning, keys with the decoded prefix whose sdk is on the allow list need an entry
     * matching sdk by name or style by channel. Waiting entries are skipped unless includeWaiting
     * is set. Other non-empty sets match at once when includeWaiting is set, and otherwise need
     * some entry with status above 0.
     */
    public boolean hasMatchingLoader(String key, String sdk, String style, boolean includeWaiting) {
        if (key == null) {
            return false;
        }
        if (this.cache.containsKey(key)) {
            ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
            if (set != null && !set.isEmpty()) {
                this.cleanExpired(set);
            }

            if (set != null && !set.isEmpty()) {
                boolean check = key.startsWith( StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && AdConfigManager3.getInstance().isInAllowList(sdk);
                if (check) {
                    for (CachedAdLoader entry : set) {
                        AdLoader loader = entry.loader;
                        if (!includeWaiting && this.isUnavailable(loader)) {
                            continue;
                        }
                        // The && pairs bind before ||, so an entry matches when its SDK name
                        // equals sdk or when its channel equals style; an empty name or channel
                        // never matches.
                        if (!TextUtils.isEmpty(loader.getSdkName()) && loader.getSdkName().equals(sdk)
                                || !TextUtils.isEmpty(loader.getChannel()) && loader.getChannel().equals(style)) {
                            return true;
                        }
                    }
                } else {
                    if (includeWaiting) {
                        return true;
                    }

                    // This branch tests status above 0 directly rather than isUnavailable, so a
                    // pending loader at status 0 does not count here.
                    for (CachedAdLoader entry : set) {
                        if (entry.loader.getStatus() > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns one loader for the request, or null. The walk follows set order. Entries that fail
     * the SDK or channel filter stay untouched, expired and destroyed ones are removed and
     * reported, and waiting ones are skipped in non-strict test mode. The first usable entry may
     * be swapped for a better one by pickBestLoader before it is returned.
     */
    public AdLoader pollLoader(AdRequests request) {
        String key = request.getKey();
        boolean verbose = request.isVerbose();
        String sdk = request.getTargetSdk();
        String style = request.getTargetChannel();
        AdLoader local = request.getPreferredLoader();
        boolean checkCache = request.shouldCheckCache();
        boolean strict = request.isStrict();
        // ConcurrentHashMap.containsKey throws NullPointerException for a null key, so the request
        // must carry a key.
        if (!this.cache.containsKey(key)) {
            return null;
        }
        ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
        if (set != null && !set.isEmpty()) {
            this.cleanExpired(set);
            if (set.isEmpty()) {
                return null;
            }
            // The filter is decided once per call from the key prefix and the allow list, then
            // applied to every entry in the walk.
            boolean checkSdk = key.startsWith( StringDecoder.decode(new byte[]{}, new byte[]{}))
                    && AdConfigManager3.getInstance().isInAllowList(sdk);
            Iterator<CachedAdLoader> iterator = set.iterator();
            int suggest = -1;
            boolean removedAny = false;
            boolean foundLocal = false;

            while (iterator.hasNext()) {
                CachedAdLoader entry = iterator.next();
                AdLoader poll = entry.loader;
                suggest = poll.getPosition();
                // When the filter is active, entries matching neither the target SDK nor the
                // target channel are skipped and kept in the set.
                if (checkSdk && !(!TextUtils.isEmpty(poll.getSdkName()) && poll.getSdkName().equals(sdk)
                        || !TextUtils.isEmpty(poll.getChannel()) && poll.getChannel().equals(style))) {
                    continue;
                }

                if (entry.isExpired()) {
                    if (SdkCore.isDebug()) {
                        if (verbose) {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + poll.getLoaderId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (poll.getController() == null ? "" : poll.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + poll.getLoaderId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (poll.getController() == null ? "" : poll.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                        }
                    }

                    reportClosed(poll, 1);
                    // Removal goes through the iterator, which ConcurrentSkipListSet allows while
                    // iterating.
                    iterator.remove();
                    // Unlike cleanExpired, no fallback loader is passed here.
                    this.reportLoaderResult(poll, null);
                } else if (!poll.isDestroyed()) {
                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + sdk +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + style);
                    // In non-strict test mode a waiting loader stays in the set and the walk moves
                    // on to the next entry.
                    if (!strict && this.isTestMode() && this.isUnavailable(poll)) {
                        LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + poll.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + poll.getPriority() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + (poll.getController() != null ? poll.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        continue;
                    }

                    // pickBestLoader returns this entry unchanged unless the request names a
                    // target SDK or channel.
                    AdLoader best = pickBestLoader(request, entry, set).loader;
                    // With checkCache set, a loader that AdCacheManager2.isCacheValid accepts is
                    // not returned; the walk continues with the next entry.
                    if (checkCache && AdCacheManager2.isCacheValid(best)) {
                        LogHelper.debug(this.tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + best.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + best.getPosition() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getAdType() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        // The request's preferred loader is only noted here; code 1 is reported
                        // for it later only if some other loader is returned.
                        if (local != null && best == local) {
                            foundLocal = true;
                            continue;
                        }
                        // Any other loader skipped for this reason gets code 1 reported
                        // immediately.
                        EventReporter3.reportCode(best.getPositionInfo(), 1);
                        continue;
                    }

                    // foundLocal is set only when local is non-null, so local is safe to
                    // dereference here.
                    if (foundLocal && best != local) {
                        EventReporter3.reportCode(local.getPositionInfo(), 1);
                    }

                    if (SdkCore.isDebug()) {
                        if (verbose) {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + (best.getController() != null ? best.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                        } else {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + (best.getController() != null ? best.getController().getDisplayName() : "") +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                        }
                    }

                    if (SdkCore.isDebug()) {
                        LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + set.toString());
                    }

                    // release is called only when the request is not verbose; verbose callers get
                    // the loader unreleased.
                    if (!verbose) {
                        best.release();
                    }

                    // Every loader handed out gets its bid price reset to -1.0, as pollLoaders
                    // does.
                    best.getPositionInfo().setBidPrice(-1.0);
                    return best;
                } else {
                    if (SdkCore.isDebug()) {
                        if (verbose) {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + poll.getLoaderId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (poll.getController() == null ? "" : poll.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + poll.getLoaderId() +  StringDecoder.decode(new byte[]{}, new byte[]{}) + (poll.getController() == null ? "" : poll.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }

                    // Destroyed entries are reported with code 2 and removed without any fallback.
                    reportClosed(poll, 2);
                    iterator.remove();
                }
                // Reached only after an expired or destroyed entry was removed, because the other
                // branches either continue or return.
                removedAny = true;
            }

            // An empty set alone is not enough; some entry must have been removed during this
            // walk.
            if (removedAny && set.size() == 0) {
                this.notifyEmpty(suggest);
            }
        }
        return null;
    }

    /**
     * Test mode is the config manager's forced-on switch, the same switch reportLoaderResult
     * tests.
     */
    public boolean isTestMode() {
        return AdConfigManager3.getInstance().isForcedOn();
    }

    /**
     * Removes loader from key's set by wrapping it in a new entry and removing any entry comparing
     * equal. If no entry compares equal, reinsertEntry rebuilds the set without the entry that
     * holds this exact loader object. A null key is logged and ignored.
     */
    public void removeLoader(String key, AdLoader loader) {
        LogHelper.info(tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
        if (key != null) {
            if (this.cache.containsKey(key)) {
                ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
                if (SdkCore.isDebug()) {
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + set.toString());
                }

                if (!set.isEmpty()) {
                    CachedAdLoader entry = CachedAdLoader.create(loader);
                    // Removal depends on the new wrapper comparing equal to the stored one, which
                    // depends on CachedAdLoader's comparison.
                    boolean remove = set.remove(entry);
                    LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + remove);
                    if (remove) {
                        LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (SdkCore.isDebug()) {
                            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + set.toString());
                        }
                    } else {
                        // The identity-based rebuild puts a new set in the map, so the local set
                        // variable no longer reflects the cache; the log therefore reads the map
                        // again.
                        this.reinsertEntry(key, set, entry);
                        if (SdkCore.isDebug()) {
                            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + this.cache.get(key).toString());
                        }
                    }

                }
            }
        }
    }

    /**
     * Moves entries from loaders into key's set. Destroyed entries are collected into
     * destroyedLoaders, when one is given, and kept out. The merged set is trimmed, and the
     * caller's set is then cleared. A null or empty input only logs.
     */
    public void restoreLoaders(String key, Set<CachedAdLoader> loaders, Set<CachedAdLoader> destroyedLoaders) {
        LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (loaders != null && !loaders.isEmpty()) {
            Iterator<CachedAdLoader> iterator = loaders.iterator();

            while (iterator.hasNext()) {
                CachedAdLoader entry = iterator.next();
                // Destroyed entries are gathered only when a collector is supplied; without one,
                // destroyed entries are merged like any other.
                if (destroyedLoaders != null && entry != null && entry.loader.isDestroyed()) {
                    destroyedLoaders.add(entry);
                }
            }

            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + loaders.toString());
            // get followed by put is not atomic, so two concurrent calls for a new key may each
            // create a set, and the later put wins.
            ConcurrentSkipListSet<CachedAdLoader> set2 = this.cache.get(key);
            if (set2 == null) {
                set2 = new ConcurrentSkipListSet<>();
                this.cache.put(key, set2);
            }

            if (destroyedLoaders != null && destroyedLoaders.size() != 0) {
                for (CachedAdLoader entry : loaders) {
                    // Membership uses the collector's own contains, so entries gathered by earlier
                    // calls into the same collector are also kept out.
                    if (!destroyedLoaders.contains(entry)) {
                        set2.add(entry);
                    } else {
                        LogHelper.warn(tag,  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                new byte[]{}) + entry.loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                }
            } else {
                set2.addAll(loaders);
            }

            // loaders is non-empty here, so next() succeeds; the reference must be taken before
            // the clear below empties the set.
            this.trimCache(set2, loaders.iterator().next().loader);
            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + set2.toString());
            // Clearing the caller's set passes the entries to the cache; the caller should not
            // expect them there afterwards.
            loaders.clear();
            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}) + loaders.toString());
        } else {
            LogHelper.info(tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Returns up to two loaders in a fixed two-slot array, with null in unused slots, including
     * when the key is unknown. Expired and destroyed entries on the way are removed. Unlike
     * pollLoader, they get no reportClosed call, and there is no test-mode skip of waiting
     * loaders.
     */
    public AdLoader[] pollLoaders(AdRequests request) {
        String key = request.getKey();
        boolean verbose = request.isVerbose();
        String sdk = request.getTargetSdk();
        String style = request.getTargetChannel();
        AdLoader local = request.getPreferredLoader();
        boolean checkCache = request.shouldCheckCache();
        AdLoader[] loaders = new AdLoader[2];
        if (!this.cache.containsKey(key)) {
            return loaders;
        } else {
            ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
            int idx = 0;
            boolean checkSdk;
            AdLoader loader;
            Iterator<CachedAdLoader> iterator;
            CachedAdLoader item;
            CachedAdLoader entry;
            if (set != null && !set.isEmpty()) {
                // Pruning may empty the set, in which case the empty array is returned at once.
                this.cleanExpired(set);
                if (set.isEmpty()) {
                    return loaders;
                }

                iterator = set.iterator();
                entry = null;
                LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{}, new byte[]{}));
                checkSdk = key.startsWith( StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && AdConfigManager3.getInstance().isInAllowList(sdk);

                // The walk stops as soon as two loaders are accepted, so entries after the second
                // one are neither checked nor pruned.
                while (iterator.hasNext() && idx < 2) {
                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + idx);
                    item = iterator.next();
                    loader = item.loader;
                    // Reads as: no filter, or the SDK name matches, or the channel matches;
                    // entries failing it stay in the set untouched.
                    if (!checkSdk || !TextUtils.isEmpty(loader.getSdkName()) && loader.getSdkName().equals(sdk) || !TextUtils.isEmpty(loader.getChannel()) && loader.getChannel().equals(style)) {
                        if (item.isExpired()) {
                            if (SdkCore.isDebug()) {
                                if (verbose) {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                } else {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                }
                            }

                            iterator.remove();
                            this.reportLoaderResult(loader, null);
                        } else if (loader.isDestroyed()) {
                            if (SdkCore.isDebug()) {
                                if (verbose) {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                } else {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                }
                            }

                            iterator.remove();
                        } else if (checkCache && AdCacheManager2.isCacheValid(loader)) {
                            LogHelper.debug(this.tag,  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getPosition() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getAdType() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            if (local != null && loader == local) {
                                LogHelper.debug( StringDecoder.decode(new byte[]{},
                                        new byte[]{}),  StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                            } else {
                                EventReporter3.reportCode(loader.getPositionInfo(), 1);
                            }
                        } else {
                            if (SdkCore.isDebug()) {
                                if (verbose) {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                } else {
                                    LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                                            new byte[]{}));
                                }
                            }

                            if (SdkCore.isDebug()) {
                                LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + set.toString());
                            }

                            // An accepted loader has its bid price reset and takes the next free
                            // slot, and entry remembers the last loader accepted.
                            loader.getPositionInfo().setBidPrice(-1.0);
                            ++idx;
                            loaders[idx - 1] = loader;
                            entry = item;
                        }
                    }
                }
            } else {
                entry = null;
            }

            // Re-ranking runs only when at least one loader was accepted and the request names a
            // target SDK or channel; entry is then non-null, so pickBestLoader can use it.
            if (idx > 0 && (!TextUtils.isEmpty(sdk) || !TextUtils.isEmpty(style))) {
                loader = this.pickBestLoader(request, entry, set).loader;
                // With A in slot 0 and B in slot 1 and best X: if X is neither, equal priorities
                // give [X, A] and unequal ones give [A, X], so B is dropped. If X is B with equal
                // priorities, the result is [B, A]. Otherwise the array is unchanged.
                if (idx == 2) {
                    AdLoader firstLoader = loaders[0];
                    AdLoader secondLoader = loaders[1];
                    if (loader != firstLoader && loader != secondLoader) {
                        if (firstLoader.getPriority() == secondLoader.getPriority()) {
                            loaders[0] = loader;
                            loaders[1] = firstLoader;
                        } else {
                            loaders[1] = loader;
                        }
                    } else if (firstLoader.getPriority() == secondLoader.getPriority() && secondLoader == loader) {
                        AdLoader temp = loaders[0];
                        loaders[0] = loaders[1];
                        loaders[1] = temp;
                    }
                } else {
                    // With a single accepted loader, slot 0 is simply replaced by the best pick.
                    loaders[0] = loader;
                }
            }

            // As in pollLoader, non-verbose requests get every returned loader released, including
            // one swapped in by pickBestLoader.
            if (!verbose) {
                for (idx = 0; idx < 2; ++idx) {
                    loader = loaders[idx];
                    if (loader != null) {
                        loader.release();
                    }
                }
            }

            return loaders;
        }
    }

    /**
     * Returns the first entry in set order that is not expired, not destroyed, has exactly the
     * given ad type and fits the status filter. It removes nothing, and a null adType or an
     * unknown key gives null.
     */
    public AdLoader findLoaderByName(String key, String adType, int status) {
        if (adType == null) {
            return null;
        } else if (!this.cache.containsKey(key)) {
            return null;
        } else {
            ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
            if (set == null) {
                return null;
            } else {
                Iterator<CachedAdLoader> iterator = set.iterator();

                while (iterator.hasNext()) {
                    CachedAdLoader entry = iterator.next();
                    if (!entry.isExpired()) {
                        AdLoader loader = entry.loader;
                        if (loader != null && !loader.isDestroyed() && adType.equals(loader.getAdType()) && this.matchesType(loader, status)) {
                            return loader;
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Status 1 asks for loaders that are loading or loaded; any other value asks for loaders that
     * are neither.
     */
    private boolean matchesType(AdLoader loader, int status) {
        if (status == 1) {
            return loader.isLoading() || loader.isLoaded();
        } else {
            return !loader.isLoading() && !loader.isLoaded();
        }
    }

    /**
     * Returns the live stored set, not a copy, either way; snapshot only decides whether a
     * non-empty set is pruned first.
     */
    public Set<CachedAdLoader> getLoadersForKey(String key, boolean snapshot) {
        if (key == null) {
            return null;
        } else if (!this.cache.containsKey(key)) {
            return null;
        } else {
            ConcurrentSkipListSet<CachedAdLoader> original = this.cache.get(key);
            if (snapshot && original != null && original.size() > 0) {
                this.cleanExpired(original);
            }

            return original;
        }
    }

    /**
     * The flag is passed straight through as includeWaiting, so true lets waiting loaders count
     * and also makes a non-empty unfiltered set match at once.
     */
    public boolean hasLoaderMatching(String key, boolean filterAvailability) {
        return this.hasMatchingLoader(key, null, null, filterAvailability);
    }

    /**
     * Each call builds a new registry whose tag is a decoded prefix followed by the given tag.
     */
    public static AdLoaderStore getTagLogger(String tag) {
        return new AdLoaderRegistry( StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
    }

    /**
     * Each call builds a new pool with the given name and true as its second argument.
     */
    public static AdLoaderCache2 getSilentNamedLogger(String name) {
        return new AdPoolImpl(name, true);
    }

    /**
     * This and the other no-argument getters return the single instances held in LoggerProviders,
     * the same object on every call.
     */
    public static AdLoaderStore getVerboseLogger() {
        return LoggerProviders.obtainVerbose();
    }

    public static AdLoaderProvider2 getNullLogger() {
        return LoggerProviders.obtainNull();
    }

    public static AdLoaderStore2 getTraceLogger() {
        return LoggerProviders.obtainTrace();
    }

    public static AdLoaderStore2 getNamedTraceLogger(String name) {
        return new TagTraceLogger( StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
    }

    public static AdLoaderCache2 getSilentLogger() {
        return LoggerProviders.obtainSilent();
    }

    /**
     * Same object as getNullLogger.
     */
    public static AdLoaderProvider2 getInstance() {
        return getNullLogger();
    }

    /**
     * Same object as getTraceLogger.
     */
    public static AdLoaderStore2 now() {
        return getTraceLogger();
    }

    /**
     * Alias of getLoaders: the live set, without pruning.
     */
    public Set<CachedAdLoader> getLoaderSet(String key) {
        return getLoaders(key);
    }

    /**
     * Copies the set, drops the first copy whose loader is the same object as entry's loader, and
     * maps key to a new set built from the rest. Callers holding the old set keep a detached
     * object. A null entry leaves everything as it was.
     */
    private void reinsertEntry(String key, ConcurrentSkipListSet<CachedAdLoader> set, CachedAdLoader entry) {
        if (entry != null) {
            LogHelper.warn(this.tag,  StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.loader.getLoaderId());
            List<CachedAdLoader> copy = new ArrayList<>(set);
            CachedAdLoader target = null;
            Iterator<CachedAdLoader> iterator = copy.iterator();

            while (iterator.hasNext()) {
                CachedAdLoader item = iterator.next();
                // Matching uses reference identity (==) on the loader, not the entries'
                // comparison, which is why this can find an entry that set.remove did not.
                if (item.loader == entry.loader) {
                    target = item;
                    break;
                }
            }

            if (target != null) {
                copy.remove(target);
            }

            this.cache.put(key, new ConcurrentSkipListSet<>(copy));
        }
    }

    /**
     * Renumbers positions in iteration order starting at offset; for example, offset 1 over three
     * entries assigns 1, 2 and 3. A null set is ignored.
     */
    private void updatePositions(ConcurrentSkipListSet<CachedAdLoader> set, int offset) {
        if (set != null) {
            Iterator<CachedAdLoader> iterator = set.iterator();

            for (int index = offset; iterator.hasNext(); ++index) {
                CachedAdLoader entry = iterator.next();
                entry.loader.setPosition(index);
            }
        }
    }

    // Returns whether the key holds at least one loader with a positive status.
    private boolean hasReadyLoader(String key) {
        if (key == null) {
            return false;
        }
        if (this.cache.containsKey(key)) {
            ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
            if (set != null && !set.isEmpty()) {
                // Pruning first keeps expired and destroyed loaders out of the readiness test.
                this.cleanExpired(set);
            }

            List<CachedAdLoader> ready = new ArrayList<>();
            if (set != null) {
                for (CachedAdLoader entry : set) {
                    AdLoader loader = entry.loader;
                    if (loader != null && loader.getStatus() > 0) {
                        ready.add(entry);
                    }
                }
            }
            return !ready.isEmpty();
        }
        return false;
    }

    /**
     * Reports a removed loader with a code; callers use 1 for expired and 2 for destroyed. When
     * the controller gives a non-empty position key, the listing of that key's set is attached to
     * the position info first. Without a controller the position id is reported as null. A null
     * loader is ignored.
     */
    private void reportClosed(AdLoader loader, int code) {
        if (loader != null) {
            AdPositionInfo positionInfo = loader.getPositionInfo();
            String positionId = null;
            if (loader.getController() != null) {
                positionId = loader.getController().getPositionKey();
            }

            if (!TextUtils.isEmpty(positionId)) {
                positionInfo.setCacheDescription(this.describeKey(positionId));
            }

            EventReporter3.reportError(positionInfo, positionId, code, loader.getLoaderId());
        }
    }

    /**
     * Caps a set at the limit from getRetryCount, doing nothing when disabled, empty, or at or
     * below the limit. Non-retainable entries are always kept. Retainable expired ones are
     * removed. Retainable waiting ones compete on price, and all others are kept.
     */
    private void trimCache(ConcurrentSkipListSet<CachedAdLoader> set, AdLoader referenceLoader) {
        if (this.disabled) {
            return;
        }

        if (set == null || set.size() < 1) {
            return;
        }

        if (referenceLoader == null) {
            // Without a reference, the head entry's loader supplies the controller used by the
            // isLoaderAllowed check below.
            referenceLoader = set.first().loader;
        }

        // The limit is read fresh on every call, so a config change takes effect at the next add.
        int limit = AdConfigManager3.getInstance().getRetryCount();
        if (set.size() > limit) {
            ConcurrentSkipListSet<CachedAdLoader> retained = new ConcurrentSkipListSet<>();
            LogHelper.debug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + limit +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + set.size());
            // Head entry captured before any removal; its loader is passed as the fallback for
            // every removal in this call.
            CachedAdLoader fallbackReference = set.first();
            ArrayList<CachedAdLoader> list = new ArrayList<>();

            for (CachedAdLoader entry : set) {
                AdLoader loader = entry.loader;
                if (!loader.isRetainable()) {
                    retained.add(entry);
                } else if (entry.isExpired()) {
                    // Removing from the set while iterating it is allowed because
                    // ConcurrentSkipListSet iterators are weakly consistent and do not throw
                    // ConcurrentModificationException.
                    boolean removed = set.remove(entry);
                    LogHelper.debug( StringDecoder.decode(new byte[]{},
                            new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + removed +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + Integer.toHexString(entry.hashCode()));
                    this.reportLoaderResult(loader, fallbackReference.loader);
                } else if (loader.getStatus() == 0 && !loader.isDestroyed()) {
                    list.add(entry);
                } else {
                    retained.add(entry);
                }
            }

            // Highest price first; on equal price the entry loaded later comes first.
            Collections.sort(list, (first, second) -> {
                double left = first.loader.getPrice();
                double right = second.loader.getPrice();
                if (left > right) {
                    return -1;
                } else if (first.loader.getPrice() < second.loader.getPrice()) {
                    return 1;
                } else {
                    return first.getLoadTime() <= second.getLoadTime() ? 1 : -1;
                }
            });
            LogHelper.debug( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + list.size());
            // The limit applies to the competing list, not the whole set. For example, with limit
            // 3 and competing prices 9, 8, 7, 6, 5, the first three are kept, while 6 and 5 go
            // unless a controller allows them or their retain count is above 0.
            if (list.size() > limit) {
                int count = 0;

                for (CachedAdLoader item : list) {
                    ++count;
                    if (count <= limit) {
                        retained.add(item);
                    } else {
                        AdLoader loader = item.loader;
                        // A surplus loader survives if the reference loader's controller or its
                        // own secondary controller allows it; either missing controller counts as
                        // not allowing.
                        boolean allowedByReference = referenceLoader.getController() != null && referenceLoader.getController().isLoaderAllowed(loader);
                        boolean allowedBySecondary = loader.getSecondaryController() != null && loader.getSecondaryController().isLoaderAllowed(loader);

                        if (!allowedByReference && !allowedBySecondary && loader.getRetainCount() <= 0) {
                            boolean removed = set.remove(item);
                            LogHelper.debug( StringDecoder.decode(new byte[]{},
                                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + removed +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + Integer.toHexString(item.hashCode()));
                            this.reportLoaderResult(loader, fallbackReference.loader);
                        } else {
                            retained.add(item);
                            LogHelper.debug( StringDecoder.decode(new byte[]{},
                                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                                    new byte[]{}) + Integer.toHexString(item.hashCode()));
                        }
                    }
                }
            } else {
                retained.addAll(list);
            }

            // The set is rebuilt from retained only when retained is non-empty and its size
            // differs from the set's; if nothing was retained, the set keeps whatever the direct
            // removals left.
            if (retained.size() > 0 && retained.size() != set.size()) {
                set.clear();
                set.addAll(retained);
            }

            if (SdkCore.isDebug()) {
                for (CachedAdLoader entry : set) {
                    AdLoader loader = entry.loader;
                    LogHelper.debug( StringDecoder.decode(new byte[]{},
                            new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{})
                            + loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + Integer.toHexString(entry.hashCode()) +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + (loader.getStatus() == 0) +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + (SystemClock.elapsedRealtime() - entry.getLoadTime()) / 1000L +  StringDecoder.decode(new byte[]{},
                            new byte[]{}) + loader.getPrice());
                }
            }

        }
    }

    /**
     * Outside forced-on mode this only logs and returns. In forced-on mode a loader at status 0
     * with a controller is relaunched through LoaderController with the fallback; without a
     * controller only a warning is logged. The loader must be non-null, since every path reads its
     * tracker.
     */
    private void reportLoaderResult(AdLoader loader, AdLoader fallback) {
        if (!AdConfigManager3.getInstance().isForcedOn()) {
            LogHelper.debug( StringDecoder.decode(new byte[]{},
                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getTracker().getId() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSdkName() + " " + loader.getLoaderId() + " " + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            LogHelper.debug( StringDecoder.decode(new byte[]{},
                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSdkName() + " " + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        LogHelper.debug( StringDecoder.decode(new byte[]{}, new byte[]{}),
                 StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only loaders still at status 0 are relaunched; any other status falls through to the
        // closing log.
        if (loader != null && loader.getStatus() == 0) {
            LogHelper.debug( StringDecoder.decode(new byte[]{},
                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getTracker().getId() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSdkName() + " " + loader.getLoaderId() + " " + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (loader.getController() != null) {
                LoaderController.launch(loader, fallback);
            } else {
                LogHelper.warn( StringDecoder.decode(new byte[]{},
                        new byte[]{}),  StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }

            LogHelper.debug( StringDecoder.decode(new byte[]{},
                    new byte[]{}),  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getTracker().getId() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSdkName() + " " + loader.getLoaderId() + " " + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }

        LogHelper.debug( StringDecoder.decode(new byte[]{},
                new byte[]{}),  StringDecoder.decode(new byte[]{},
                new byte[]{}) + loader.getTracker().getId() +  StringDecoder.decode(new byte[]{},
                new byte[]{}) + loader.getSdkName() + " " + loader.getLoaderId() + " " + loader.getPriority() +  StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns whichever loader has the higher price, loader1 on a tie, and the other argument when
     * one is null; for example, prices 2.0 and 2.0 give loader1, and 1.0 and 3.0 give loader2.
     */
    private AdLoader pickHigherPrice(AdLoader loader1, AdLoader loader2) {
        if (loader1 == null) {
            return loader2;
        } else if (loader2 == null) {
            return loader1;
        } else {
            return !(loader1.getPrice() >= loader2.getPrice()) ? loader2 : loader1;
        }
    }

    /**
     * Returns entry itself unless the request names a target SDK or channel. Otherwise it gathers
     * entry plus eligible entries of the same priority and sorts them toward the target. Expired,
     * destroyed, waiting (in non-strict test mode) and cache-valid (with checkCache) entries are
     * not eligible.
     */
    private CachedAdLoader pickBestLoader(AdRequests request, CachedAdLoader entry, ConcurrentSkipListSet<CachedAdLoader> set) {
        CachedAdLoader best = entry;
        String key = request.getKey();
        String sdk = request.getTargetSdk();
        String style = request.getTargetChannel();
        boolean strict = request.isStrict();
        boolean checkCache = request.shouldCheckCache();
        if (TextUtils.isEmpty(sdk) && TextUtils.isEmpty(style)) {
            return best;
        }

        List<CachedAdLoader> candidates = new ArrayList<>();
        // Although named as a price, this holds entry's priority and is compared only with other
        // priorities.
        double expectedPrice = entry.loader.getPriority();

        for (CachedAdLoader candidate : set) {
            AdLoader loader = candidate.loader;
            // The scan starts at the head of the set, and entry itself is skipped by identity.
            if (loader == null || candidate.isExpired() || loader.isDestroyed() || candidate == entry) {
                continue;
            }
            if (!strict && this.isTestMode() && this.isUnavailable(loader)) {
                LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                        new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getLoaderId() +  StringDecoder.decode(new byte[]{},
                        new byte[]{}) + (loader.getController() == null ? "" : loader.getController().getDisplayName()) +  StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            } else if (!checkCache || !AdCacheManager2.isCacheValid(loader)) {
                // Only entries with the same priority as the current one compete.
                if (expectedPrice != loader.getPriority()) {
                    // The first eligible entry with a different priority ends the whole scan. For
                    // example, if the head entry has priority 8 and entry has priority 5, nothing
                    // is gathered and entry is returned.
                    break;
                }

                // entry joins the list only together with a first rival, so the list is either
                // empty or holds at least two entries.
                if (candidates.size() == 0) {
                    candidates.add(entry);
                }

                candidates.add(candidate);
            }
        }

        if (candidates.size() <= 0) {
            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + entry.loader.getLoaderId());
            return best;
        } else {
            // Preferred SDK first, then preferred channel, then earlier load time.
            Collections.sort(candidates, (first, second) -> {
                boolean src = first.loader.getSdkName().equals(sdk);
                boolean dst = second.loader.getSdkName().equals(sdk);
                boolean srcPreference = first.loader.getChannel() != null && first.loader.getChannel().equals(style);
                boolean dstPreference = second.loader.getChannel() != null && second.loader.getChannel().equals(style);
                if (src && dst) {
                    return first.getLoadTime() < second.getLoadTime() ? -1 : 1;
                } else if (src) {
                    return -1;
                } else if (dst) {
                    return 1;
                } else if (srcPreference && dstPreference) {
                    return first.getLoadTime() < second.getLoadTime() ? -1 : 1;
                } else if (srcPreference) {
                    return -1;
                } else if (dstPreference) {
                    return 1;
                } else {
                    return first.getLoadTime() < second.getLoadTime() ? -1 : 1;
                }
            });
            logSortedLoaders(candidates, key, sdk, style);
            // With entry using SDK "a" and a rival using SDK "b", a target SDK of "b" puts the
            // rival first whatever their load times.
            best = candidates.get(0);
            LogHelper.info(this.tag,  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + key +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + best.loader.getSdkName() +  StringDecoder.decode(new byte[]{},
                    new byte[]{}) + best.loader.getLoaderId());
            return best;
        }
    }

    /**
     * Builds three lookup keys from entry's controller: a decoded prefix plus its index string, a
     * decoded prefix plus its position type string, and its display name. It returns the
     * highest-priced head entry among the sets stored under matching keys; on equal price the one
     * found first stays. It returns null when nothing matches.
     */
    private CachedAdLoader findFallbackEntry(CachedAdLoader entry) {
        AdController controller = entry.loader.getController();
        String displayKey = "";
        String indexKey = controller != null
                ?  StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.loader.getController().getIndexString()
                : "";
        String typeKey = entry.loader.getController() != null
                ?  StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.loader.getController().getPositionTypeString()
                : "";
        if (entry.loader.getController() != null) {
            displayKey = entry.loader.getController().getDisplayName();
        }

        CachedAdLoader best = null;

        try {
            // Only keys exactly equal to one of the three lookup keys are examined; empty sets are
            // skipped.
            for (String key : this.cache.keySet()) {
                if (!key.equals(indexKey) && !key.equals(typeKey) && !key.equals(displayKey)) {
                    continue;
                }

                ConcurrentSkipListSet<CachedAdLoader> set = this.cache.get(key);
                if (set != null && set.size() != 0) {
                    if (best == null) {
                        best = set.first();
                        continue;
                    }

                    if (best.loader.getPrice() < set.first().loader.getPrice()) {
                        best = set.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        return best;
    }

    /**
     * Writes one info line holding the key, the target SDK and channel, and for each entry, in
     * sorted order, its SDK name, channel, loader id, tracker id, price and load time.
     */
    private void logSortedLoaders(List<CachedAdLoader> entries, String key, String sdk, String style) {
        StringBuilder builder = new StringBuilder();
        builder.append( StringDecoder.decode(new byte[]{},
                new byte[]{}));
        builder.append(key);
        builder.append( StringDecoder.decode(new byte[]{},
                new byte[]{}));
        builder.append( StringDecoder.decode(new byte[]{},
                new byte[]{}));
        builder.append(sdk);
        builder.append( StringDecoder.decode(new byte[]{},
                new byte[]{}));
        builder.append(style);
        builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
        new SimpleDateFormat( StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.CHINA);
        Iterator<CachedAdLoader> iterator = entries.iterator();

        while (iterator.hasNext()) {
            CachedAdLoader item = iterator.next();
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(item.loader.getSdkName());
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(item.loader.getChannel());
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(item.loader.getLoaderId());
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(item.loader.getTracker().getId());
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append(item.loader.getPrice());
            builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(item.getLoadTime());
            builder.append( StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            builder.append( StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        builder.append( StringDecoder.decode(new byte[]{},
                new byte[]{}));
        LogHelper.info(this.tag, builder.toString());
    }

    /**
     * Holds four shared instances created once when the class is initialized; the private
     * constructor keeps it from being instantiated, and the obtain methods return the same objects
     * on every call.
     */
    public static class LoggerProviders {
        private static final AdLoaderStore verboseLogger = new AdLoaderRegistry();
        private static final AdLoaderCache2 silentLogger = new AdPoolImpl();
        private static final AdLoaderProvider2 nullLogger = new AdCacheManager3();
        private static final AdLoaderStore2 traceLogger = new TagTraceLogger();

        private LoggerProviders() {
        }

        public static AdLoaderCache2 obtainSilent() {
            return silentLogger;
        }

        public static AdLoaderProvider2 obtainNull() {
            return nullLogger;
        }

        public static AdLoaderStore2 obtainTrace() {
            return traceLogger;
        }

        public static AdLoaderStore obtainVerbose() {
            return verboseLogger;
        }
    }

    /**
     * Maps each key to its sorted entry set. It is final and assigned in the no-argument
     * constructor; since ConcurrentHashMap holds no null values, get returns null only for an
     * absent key. It is public, so code outside this class can also change the sets.
     */
    public final Map<String, ConcurrentSkipListSet<CachedAdLoader>> cache;
}
