/*
 * Wraps an AdLoader with the time it was cached (elapsedRealtime milliseconds), a shown flag and a
 * log tag, and orders wrappers so the preferred ad sorts first. The constructor writes the load
 * time back into the loader through setCacheTime, which lets the static isLoaderExpired rebuild a
 * wrapper later from the loader alone. isExpired compares elapsed time with an expiry in minutes.
 * That expiry may come from a global show-count config, and is then rechecked against the loader's
 * own expiry when its controller allows it. compareTo ranks by eCPM, load time, status and
 * priority.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * 广告加载器缓存，可按优先级排序。
 */
public class CachedAdLoader implements Comparable<CachedAdLoader> {
    public final AdLoader loader;
    /**
     * Time from SystemClock.elapsedRealtime, which does not jump when the wall clock changes, so
     * elapsed-time comparisons stay valid.
     */
    private final long loadTime;
    private boolean isLoaderShown;
    private final String tag;
    
    private CachedAdLoader(AdLoader loader, long loadTime) {
        this.loader = loader;
        this.loadTime = loadTime;
        // Stamps the loader so isLoaderExpired can later recreate this wrapper with the same load
        // time.
        loader.setCacheTime(loadTime);
        isLoaderShown = false;
        tag = lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPositionId();
    }
    
    public static boolean isCacheValid(AdLoader loader) {
        return loader.isLoaded() && !isLoaderExpired(loader);
    }

    public static boolean isLoaderExpired(AdLoader loader) {
        // A null loader, or one never stamped (cache time 0), is reported as not expired.
        if (loader == null)
            return false;
        if (loader.getCacheTime() == 0L)
            return false;
        return createAt(loader, loader.getCacheTime()).isExpired();
    }
    
    public static CachedAdLoader create(AdLoader loader) {
        return createAt(loader, SystemClock.elapsedRealtime());
    }
    
    public static CachedAdLoader createAt(AdLoader loader, long loadTime) {
        return new CachedAdLoader(loader, loadTime);
    }
    
    private boolean isReady(AdLoader loader) {
        // Status 0 is what this class treats as ready.
        return loader != null && loader.getStatus() == 0;
    }
    
    /**
     * 当前缓存是否过期。
     */
    public boolean isExpired() {
        boolean isReady = isReady(loader);
        int expireMinute;
        // The global show-count expiry replaces the loader's own only for a ready loader when the
        // forced-on switch is set and that list exists; every other case uses
        // loader.getExpireMinutes().
        if(isReady && AdConfigManager3.getInstance().isForcedOn()){
            if(AdCacheStore.getShowCountList() != null){
                expireMinute = AdCacheStore.getShowCountList().expireMinutes;
            } else {
                expireMinute = loader.getExpireMinutes();
            }
        } else {
            expireMinute = loader.getExpireMinutes();
        }
        long durationMillis = SystemClock.elapsedRealtime() - loadTime;
        // For example, with 30 minutes and a load 31 minutes ago, 1,860,000 ms is at least
        // 1,800,000 ms, so the entry is expired. An expiry of 0 minutes makes it expired at once.
        boolean result = durationMillis >= TimeUnit.MINUTES.toMillis(expireMinute);
        
        LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPositionId()
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceId()
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + Integer.toHexString(hashCode())
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + isReady
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + durationMillis / 1000L
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + expireMinute
                + lIllllI.II1i(new byte[]{}, new byte[]{}));
        AdController controller = loader.getController();
        if (result && isReady) {
            // A null controller, or any of these controller states, means only the parent
            // controller is asked. Otherwise the parent is asked if present, and the loader's own
            // controller if not.
            boolean useGroupExpireTime = (controller == null || controller.isFlagTwo()
                    || controller.isBiddingState() || controller.isFlagFiveTwelve()
                    || controller.isFlagFourAlt() || controller.isFlagSixtyFour());
            boolean isGroupExpired;
            if (useGroupExpireTime) {
                isGroupExpired = loader.getParentController() != null
                        && loader.getParentController().isLoaderAllowed(loader);
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + isGroupExpired);
            } else {
                AdController targetController;
                if (loader.getParentController() != null) {
                    targetController = loader.getParentController();
                } else {
                    targetController = loader.getController();
                }
                isGroupExpired = targetController != null && targetController.isLoaderAllowed(loader);
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + isGroupExpired);
            }
            // When the controller allows the loader, the result is recomputed with the loader's
            // own expiry. For example, an override of 10 minutes, a loader value of 30 and 15
            // minutes elapsed turn expired back into not expired.
            if (isGroupExpired) {
                expireMinute = loader.getExpireMinutes();
                result = durationMillis >= TimeUnit.MINUTES.toMillis(expireMinute);
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPositionId()
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceId()
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + expireMinute
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + result);
            } else {
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPositionId()
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceId()
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + expireMinute
                        + lIllllI.II1i(new byte[]{}, new byte[]{}));
            }
        } else if(result){
            LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPositionId()
                    + lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceId()
                    + lIllllI.II1i(new byte[]{}, new byte[]{}) + expireMinute
                    + lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        
        return result;
    }
    
    public boolean getShown() {
        return isLoaderShown;
    }
    
    public long getLoadTime() {
        return loadTime;
    }
    
    /**
     * 广告缓存剩余时长
     */
    public long getRemainingTime() {
        long durationMillis = SystemClock.elapsedRealtime() - loadTime;
        // Uses only the loader's own expiry, not the show-count override. For example, 30 minutes
        // with 20 elapsed leaves 600,000 ms; the result is clamped so it never goes below 0.
        return Math.max(0, loader.getExpireMinutes() * 60L * 1000L - durationMillis);
    }
    
    /**
     * 同类广告按价格降序、再按缓存时间排序；有就绪的按价格降序；都未就绪或价格相同时按状态、优先级排序。
     */
    @Override
    public int compareTo(CachedAdLoader other) {
        AdLoader l1 = loader;
        AdLoader l2 = other.loader;
        if (l1 == l2) {
            return 0;
        }
        boolean l1ReturnExceptionData = l1.isBiddable();
        boolean l2ReturnExceptionData = l2.isBiddable();
        // Loaders of the same bidding kind rank by higher eCPM first, then the earlier load time,
        // then hashCode.
        if ((l1ReturnExceptionData && l2ReturnExceptionData)
                || (l1.isBidding() && l2.isBidding())
                || (l1.isServerBidding() && l2.isServerBidding())) {
            if (l1.getEcpm() > l2.getEcpm()) {
                return -1;
            } else if (l1.getEcpm() < l2.getEcpm()) {
                return +1;
            } else {
                return loadTime != other.getLoadTime() ? Long.compare(loadTime, other.getLoadTime())
                        : Integer.compare(l1.hashCode(), l2.hashCode());
            }
        }
        boolean l1Ready = isReady(l1);
        boolean l2Ready = isReady(l2);
        // If either loader is ready and their eCPMs differ, the higher eCPM sorts first; otherwise
        // the lower status, then the lower priority, sorts first.
        if((l1Ready || l2Ready) && l1.getEcpm() != l2.getEcpm()) {
            return l1.getEcpm() > l2.getEcpm() ? -1 : +1;
        } else {
            if (l1.getStatus() < l2.getStatus()) {
                return -1;
            } else if (l1.getStatus() > l2.getStatus()) {
                return +1;
            } else if (l1.getPriority() < l2.getPriority()) {
                return -1;
            } else if (l1.getPriority() > l2.getPriority()) {
                return +1;
            } else {
                return Integer.compare(l1.hashCode(), l2.hashCode());
            }
        }
    }
    
    public void setShown(boolean shown) {
        // Only stores the flag; nothing in this class reads it except getShown.
        isLoaderShown = shown;
    }
    
    @Override
    public String toString() {
        // The controller's log text is appended only when a controller exists; otherwise an empty
        // string is used.
        return lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceType() +
                lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getStatus() +
                lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getPriority() +
                lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getSourceId() +
                lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getAdInfo().getFloorPrice() +
                lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getEcpm() +
                '}' +
                lIllllI.II1i(new byte[]{}, new byte[]{}) +
                (loader.getController() == null ? "" : loader.getController().getLogText()) +
                lIllllI.II1i(new byte[]{}, new byte[]{});
    }
}
