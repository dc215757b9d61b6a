/*
 * Runs a waterfall of ad loaders on top of the parent chain. destroy() resets the helper and
 * controller, then asks cascadeController for a sorted ad list; onAdsLoaded stores it in
 * pendingAds, hands it to adHelper and calls loadNextAd2, which starts the helper and points the
 * selection at the loader chain head. The per-loader hooks performLoad and onLoaded wrap the
 * parent's handling between two helper calls. Ordering and price decisions are handed to adHelper,
 * and stop() destroys the helper and drops pendingAds. Subclasses supply hasPendingAd and
 * isCacheEmpty.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 封装了基础的瀑布流请求策略
 */
public abstract class AbstractAdCascade extends AbstractAdChain {
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Built in the constructor with this cascade, and shared by every hook below, so all waterfall
     * state lives here.
     */
    public final WaterfallCallback adHelper;
    /**
     * Must be set before destroy() or resetAdState() runs, because both call it without a null
     * check.
     */
    public AdListHandler cascadeController;

    public String adPositionId;
    /**
     * Set by onAdsLoaded and cleared by stop(); while it is null or empty, isEmpty() reports true.
     */
    public List<AdItem> pendingAds;
    public boolean autoStart;

    public AbstractAdCascade(ViewState parent, PositionConfigBean configBean) {
        super(parent);
        autoStart = true;
        adHelper = new WaterfallManager(this);
    }

    @Override
    public void startLoading() {
        // The loader dump only runs when isConnected() is true, which is LogHelper.isEnabled();
        // super.startLoading() runs either way.
        if (isConnected()) {

            LogHelper.debug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Walks the linked chain through getNextLoader() until it reaches null, logging each
            // loader's source type, position id and helper info.
            AdLoader curr = head;
            while (curr != null) {
                String s = adHelper.getLoaderInfo(curr);
                LogHelper.debug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + curr.getSourceType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + curr.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
                curr = curr.getNextLoader();
            }

            if (selectedAd != null) {
                LogHelper.info(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedAd.getSourceType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedAd.positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + selectedAd.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            LogHelper.debug(getLogTag(), logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.startLoading();
    }

    @Override
    public void performLoad(AdLoader wrapped) {
        // The helper is called with false before and after the parent's load; onLoaded repeats
        // this pattern with true.
        adHelper.onLoadFailed(wrapped, false);
        super.performLoad(wrapped);
        adHelper.startLoad(wrapped, false);
    }

    @Override
    public void scheduleLoad() {
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() || pendingAds == null || pendingAds.size() == 0;
    }

    public void onFinish() {
        //什么也不做
    }

    @Override
    public void updateLoadSchedule(AdLoader wrapped) {
        // With a cycle, fillCount 3 and count 1, the first branch starts a helper load at count 1;
        // at count 3 only the second branch logs. With fillCount 1, count 0 still takes the first
        // branch, and count 1 reaches the third. Without a cycle, nothing happens.
        if (bidConfig.getCount() < fillCount && hasCycle()) {
            LogHelper.infoBanner(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bidConfig.getCount() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fillCount + StringDecoder.decode(new byte[]{}, new byte[]{}));
            adHelper.onLoadStart(wrapped, bidConfig.getCount());
        } else if (hasCycle() && fillCount > 1 && bidConfig.getCount() >= fillCount) {
            LogHelper.infoBanner(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + bidConfig.getCount() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fillCount + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (hasCycle() && fillCount <= 1) {
            LogHelper.info(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public abstract boolean hasPendingAd();

    public void loadNextAd2() {
        // A stopped cascade returns here, so a late onAdsLoaded callback cannot restart loading.
        if (stopped) {
            return;
        }
        // Loaders are cleared before the emptiness check, so an empty list leaves no old loaders
        // before refreshAd().
        loaders.clear();
        if (isEmpty()) {
            //没有广告
            LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            refreshAd();
            return;
        }
        logBuffer.append(adPositionId).append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        adHelper.start();

        // The selection is pointed at the chain head only after the helper has started.
        selection.head = head;
    }

    public boolean shouldSkipLoad() {
        return false;
    }

    @Override
    public void clearLoaders(boolean full) {
    }

    public abstract boolean isCacheEmpty();

    public boolean isConnected() {
        return LogHelper.isEnabled();
    }

    @Override
    public void onReset() {
        adHelper.cancel();
    }

    @Override
    public boolean allPrecedingFinished(AdLoader child) {
        return adHelper.waterfall(child);
    }

    @Override
    public boolean isReady(AdLoader wrapped) {
        // A loader that has already loaded counts as ready even when the parent check says no.
        return super.isReady(wrapped) || wrapped.isLoaded();
    }

    @Override
    public void stop() {
        super.stop();
        adHelper.destroy();
        // Dropping the list makes isEmpty() true, so a later loadNextAd2 only refreshes.
        pendingAds = null;
    }

    @Override
    public void destroy() {
        LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // State is reset first. shouldSkipLoad() then returns false by default. An empty cache
        // finishes and refreshes. Otherwise the list loads asynchronously into onAdsLoaded.
        resetAdState();

        if (shouldSkipLoad()) {
            return;
        }

        if (isCacheEmpty()) {
            LogHelper.warn(logKey, adPositionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            onFinish();
            refreshAd();
            return;
        }
        cascadeController.loadAds(this::onAdsLoaded);
    }

    public void resetAdState() {
        // The helper is reset before it is given the current log key, prefix and tag; after that,
        // the controller is released.
        adHelper.reset();
        adHelper.init(logKey, logPrefix, getLogTag());

        cascadeController.release(getLogTag(), logPrefix);
    }

    private void onAdsLoaded(List<AdItem> sortedAds) {
        // pendingAds must be stored before loadNextAd2, because its isEmpty() check reads this
        // field.
        pendingAds = sortedAds;
        adHelper.setAdList(sortedAds);
        loadNextAd2();
    }


    @Override
    public boolean shouldUseNewAd() {
        // A new ad is used only when the helper is cancelled and more than one fill is wanted.
        return adHelper.isCancelled() && fillCount > 1;
    }

    @Override
    public void onLoaded(AdLoader wrapped) {
        adHelper.onLoadFailed(wrapped, true);
        super.onLoaded(wrapped);
        adHelper.startLoad(wrapped, true);
    }

    @Override
    public boolean isHigherPrice(AdLoader wrapper, AdLoader head) {
        return adHelper.isHigherPriority(wrapper, head);
    }

    public String getLogTag() {
        // Subclasses may override this; startLoading and resetAdState pass it as the log tag.
        return LOG_TAG;
    }
}
