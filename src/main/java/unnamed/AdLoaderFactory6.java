/*
 * Builds the ad loaders for one ad position and links them into the chain that serves it.
 * buildChain first turns the bid items into loaders held by one shared bidding or batch manager.
 * It then walks the waterfall items, loading each through loadItem and grouping runs of equal
 * priority into linked AdChain nodes. Every loader comes from loadAdItem, which resolves the
 * platform adapter, lets createLoader try two platform factories in turn, and configures the
 * result from the request. A missing adapter, or a fallback AdLogReporter, is reported as an event
 * and yields null. The result is the manager with the waterfall root attached as its parent chain,
 * or the root alone when no manager was built.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * Has no fields. Every method is static and shares state only through the objects passed in, such
 * as the controller, the config and the loaders it creates.
 */
public class AdLoaderFactory6 {

    /**
     * Tries AdLoaderFactory7 first and AdLoaderFactory second, and returns the first non-null
     * loader. The last step constructs an AdLogReporter, so this method never returns null, and
     * callers detect the no-match case with instanceof AdLogReporter.
     */
    public static AdLoader createLoader(Context context, BaseModule adapter, PositionConfigBean.PositionConfigItem
            configItem, AdListener listener, ContainerState containerState, String positionKey) {
        AdLoader loader = AdLoaderFactory7.createAdLoader(context, adapter, configItem, listener, containerState,
                positionKey);
        if (loader != null) {
            return loader;
        }

        loader = AdLoaderFactory.createLoader(context, adapter, configItem, listener, containerState, positionKey);

        if (loader != null) {
            return loader;
        }

        // No platform factory matched: fall back to a placeholder loader
        return new AdLogReporter(context, adapter, configItem, listener, containerState, positionKey);
    }

    /**
     * 尝试加载 item 对应的广告。
     */
    public static LoadResult loadItem(LoadRequest request, PositionConfigBean.PositionConfigItem
            item, AdConfig2.AdSourceConfig sourceConfig, @Nullable AdFilter filter) {
        StringBuilder messageBuilder;
        // Each early return leaves result.loader null, and callers treat that as "skip this item".
        // Only the debug filter sets blocked, and message stays null on the success path.
        LoadResult result = new LoadResult();

        String positionKey = request.positionKey;
        boolean isBidStrategy = request.biddingEnabled;
        Context context = request.context;
        PositionConfigBean configBean = request.config;
        AdController controller = request.controller;
        String positionId = controller.getPositionKey();
        AdCallback4 listener = controller.getAdListener();
        ContainerState containerState = controller.getAdView();
        TextHolder textHolder = request.textHolder;
        boolean biddingEnabled = isBidStrategy;
        PositionConfigBean config = configBean;
        long requestTime = request.requestTime;
        int sourceType = sourceConfig.sourceType;
        int sourceOrder = sourceConfig.sourceOrder;

        // The optional filter is checked first, and this is the only path that sets blocked.
        // buildChain collects that flag to decide whether to show its toast.
        if (filter != null && filter.isFiltered(item)) {
            result.blocked = true;
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }
        Double thirdEcpm = item.getThirdEcpm();
        // When isFlagFour() is true and the controller's price is at least the item's third-party
        // eCPM, the item is skipped with an explanatory message. Example: price 12.0 against
        // thirdEcpm 10.0 skips, while thirdEcpm 15.0 goes on. A null on either side turns the
        // check off.
        if (controller.isFlagFour() && controller.getPrice() != null && thirdEcpm != null && controller.getPrice() >= thirdEcpm) {
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdId() + StringDecoder
                    .decode(new byte[]{}, new byte[]{}) + thirdEcpm + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + controller.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }
        int startTime = sourceOrder;
        Double thirdPrice = thirdEcpm;
        // Null here means either that the platform has no registered adapter or that only the
        // AdLogReporter fallback matched; loadAdItem has already reported both cases.
        AdLoader loader = loadAdItem(positionKey, context, item, listener, containerState, textHolder,
                requestTime, positionId, controller, sourceType);

        if (loader == null) {
            messageBuilder = new StringBuilder();
            messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.error(null, result.message = messageBuilder.append(item.getAdPlatform()).toString());
            return result;
        } else {
            loader.setPositionConfig(config);
        }

        // A bidding request needs a loader that supports bidding. Otherwise bidding is switched
        // off on that loader, event 508 is reported, and the item yields no loader.
        if (biddingEnabled && !loader.supportsBidding()) {
            loader.setBiddingEnabled(false);
            EventReporter3.reportInternal(loader.getStatistics(), 508, StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            messageBuilder = new StringBuilder();
            messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.error(null, result.message = messageBuilder.append(item.getAdPlatform()).toString());
            return result;
        }
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                {}, new byte[]{}));
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                {}, new byte[]{}));
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), item.getAdId());

        // The three checks report codes 1, 2 and 3 on the loader's statistics before skipping the
        // item. As written, every PlatformFilter check returns false, so execution continues past
        // them.
        PlatformFilter platformFilter = new PlatformFilter();
        if (platformFilter.isDefaultFiltered(item)) {
            EventReporter3.reportCode(loader.getStatistics(), 1);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;

        } else if (platformFilter.isPlatformFiltered(item)) {

            EventReporter3.reportCode(loader.getStatistics(), 2);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;

        } else if (platformFilter.isPositionFiltered(item)) {
            EventReporter3.reportCode(loader.getStatistics(), 3);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }
        // Cleared first, so that only an item passing every gate of the show-count block below is
        // marked as limited.
        loader.setShowCountLimited(false);
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                {}, new byte[]{}));
        // The show-count cap applies only when four things hold: the item has a record key, the
        // config's eCPM limit is not Integer.MAX_VALUE, the third-party eCPM is non-null, and that
        // eCPM is at least the limit.
        String recordCountKey = item.getRecordShowCountKey();
        if (recordCountKey == null) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                    {}, new byte[]{}));
        } else {
            messageBuilder = new StringBuilder();
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(recordCountKey).toString());
            int ecpmThreshold = config.getEcpmLimit();
            messageBuilder = new StringBuilder();
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ecpmThreshold).toString());
            if (ecpmThreshold == Integer.MAX_VALUE) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]
                        {}, new byte[]{}));
            } else {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder
                        .decode(new byte[]{}, new byte[]{}));
                messageBuilder = new StringBuilder();
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(thirdPrice).toString());
                if (thirdPrice != null) {
                    // The int limit widens to double for this comparison. Example: limit 50 with
                    // thirdPrice 80.0 enters the cap check, while 49.5 only logs and keeps the
                    // loader with no cap.
                    if (thirdPrice >= ecpmThreshold) {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder
                                .decode(new byte[]{}, new byte[]{}));
                        int maxCount = item.getMaxShowCount();
                        messageBuilder = new StringBuilder();
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(maxCount).toString());
                        // The count is read from the AdLoadCounter singleton by the item's record
                        // key. This method reads it but never increments it.
                        int myCount = AdLoadCounter.getInstance().getStringCount(recordCountKey);
                        messageBuilder = new StringBuilder();
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(myCount).toString());
                        // Set before the count comparison, so a loader that passes the cap still
                        // carries the limited flag.
                        loader.setShowCountLimited(true);
                        // Example: with max 3, a count of 3 reports code 4 and skips the item,
                        // while a count of 2 continues with the flag set. A max of 0 skips
                        // whenever the count is zero or more.
                        if (myCount >= maxCount) {
                            EventReporter3.reportCode(loader.getStatistics(), 4);
                            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            result.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                            return result;
                        }
                    } else {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                } else {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Stamps the source order, held in startTime, on the statistics. buildChain's bid loop
        // instead stamps the manager's observer value.
        loader.getStatistics().setOrder(startTime);

        result.loader = loader;
        return result;
    }

    private static AdLoader loadAdItem(String positionKey, Context context, PositionConfigBean.PositionConfigItem
            item, AdCallback4 refreshCallback, ContainerState containerState, TextHolder
                                               textHolder, long requestTime, String positionId, AdController
                                               controller, int sourceType) {
        // Adapters are looked up by platform name in the AdSourceManager singleton, so the name in
        // the item must match a registered adapter.
        StringBuilder messageBuilder;
        String platform = item.getAdPlatform();
        BaseModule module = AdSourceManager.getInstance().getAdapter(platform);
        // With no adapter, an AdLogReporter wrapped around a PlaceholderAdSourceAdapter is built
        // only to get a statistics object for event 501. It is never returned, and the method
        // yields null.
        if (module == null) {
            messageBuilder = new StringBuilder();

            String message = messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(platform).toString();

            LogHelper.error(null, message);
            PlaceholderAdSourceAdapter adapter = new PlaceholderAdSourceAdapter(platform);

            AdLogReporter reporter = new AdLogReporter(context, adapter, item, refreshCallback,
                    containerState, positionId);

            EventReporter3.reportInternal(reporter.getStatistics(), 501,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));

            return null;
        }
        // createLoader never returns null, so these calls need no null check. They copy the text
        // holder, request time, controller binding, key and source type onto the loader.
        AdLoader loader = createLoader(context, module, item, refreshCallback, containerState, positionId);
        loader.setTextHolder(textHolder);
        loader.setRequestTime(requestTime);
        loader.bindController(controller, positionKey);
        loader.setPositionKey(positionKey);
        loader.setSourceType(sourceType);
        loader.getStatistics().setPositionKey(positionKey);

        // An AdLogReporter here means neither platform factory accepted the module. It is
        // configured above, so event 502 carries the position key, and then it is dropped.
        if (loader instanceof AdLogReporter) {
            EventReporter3.reportInternal(loader.getStatistics(), 502,
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            return null;
        }
        return loader;
    }

    public static AdChain buildChain(LoadRequest request) {

        // The request and the controller are read once here. Every ViewState built below shares
        // these values.
        StringBuilder messageBuilder;
        String positionKey = request.positionKey;
        boolean biddingEnabled = request.biddingEnabled;
        Context context = request.context;
        PositionConfigBean config = request.config;

        AdController controller = request.controller;
        String positionId = controller.getPositionKey();
        String groupId = request.groupId;

        AdCallback4 adCallback = controller.getAdListener();
        ContainerState containerState = controller.getAdView();
        TextHolder textHolder = request.textHolder;
        long requestTime = request.requestTime;

        int autoStrategyType = config.getAutoStrategyType();
        boolean autoStrategy = config.isAutoStrategy();
        boolean isBidStrategy = config.isBidStrategy();
        // Bid-only mode requires three things: bidding turned on in the config, a non-empty bid
        // list, and a config that was not loaded from cache. A cached config never qualifies.
        boolean isBidOnly = isBidStrategy && config.getBidConfigs() != null && config.getBidConfigs().size() > 0 &&
                !config.isConfigFromCache();
        // Warns only when the bid strategy is on but bid-only was ruled out. The two messages
        // separate the cached-config case from an empty or null bid list.
        if (LogHelper.isEnabled() && isBidStrategy && !isBidOnly) {

            if (config.isConfigFromCache()) {
                LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder
                        .decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new
                        byte[]{}));
            } else {
                LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder
                        .decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new
                        byte[]{}));
            }

        }
        String autoStrategyId = config.getAutoStrategyId();
        AdLoaderBinder binder = new AdLoaderBinder(positionId);
        int positionType = config.getAdPositionType();
        // Source type and order come from the global AdConfigManager3, keyed by position type.
        // They are stamped on every loader and every node built below.
        AdConfig2.AdSourceConfig sourceConfig = AdConfigManager3.getInstance().getAdSource(positionType);
        int sourceType = sourceConfig.sourceType;
        int sourceOrder = sourceConfig.sourceOrder;
        AdChain rootChain = null;
        AdChain currentChain = null;

        // Phase one input: each bid item feeds the one shared manager rather than a chain node.
        ArrayList<PositionConfigBean.PositionConfigItem> configList = config.getBidConfigs();

        // Phase two input: the waterfall items, which are replaced in bid-only mode.
        ArrayList<PositionConfigBean.PositionConfigItem> bidStrategyList = config.getAdConfig();
        if (isBidOnly) {
            // Bid-only mode needs a single placeholder entry to create one chain node
            bidStrategyList = new ArrayList<>();
            bidStrategyList.add(new PositionConfigBean.PositionConfigItem());
        }
        AdFilter filter = null;
        // The filter exists only when SdkCore reports debug mode. Otherwise no item can be marked
        // blocked in either phase.
        if (SdkCore.isDebug()) {
            filter = new DebugLogger();
        }
        // One Usage object, carrying the text holder and the request time, is shared by every
        // ViewState built in both phases.
        ViewState.Usage usage = new ViewState.Usage();
        usage.setTextHolder(textHolder);
        usage.setRequestTime(requestTime);
        AdLoaderStrategy loaderStrategy = null;
        SplashAdChain batchController = null;
        // Set when the debug filter rejects an item in either phase. At the end it triggers a
        // single toast.
        boolean blocked = false;
        for (PositionConfigBean.PositionConfigItem item : configList) {
            if (filter != null) {
                if (filter.isFiltered(item)) {
                    blocked = true;
                    continue;
                }
            }

            // Creates the loader the same way loadItem does, but without its price floor and
            // show-count gates.
            AdLoader loader = loadAdItem(positionKey, context, item, adCallback, containerState,
                    textHolder, requestTime, positionId, controller, sourceType);
            if (loader == null) {
                String platform = item.getAdPlatform();
                messageBuilder = new StringBuilder();
                LogHelper.error(null, messageBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(platform).toString());
                messageBuilder = new StringBuilder();
                LogHelper.error(null, messageBuilder.append(platform).append(StringDecoder.decode(new byte[]{}, new
                        byte[]{})).toString());
                continue;
            } else {
                loader.setPositionConfig(config);
            }
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), item.getAdId());
            PlatformFilter platformFilter = new PlatformFilter();
            if (platformFilter.isDefaultFiltered(item)) {
                EventReporter3.reportCode(loader.getStatistics(), 1);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                continue;

            } else if (platformFilter.isPlatformFiltered(item)) {

                EventReporter3.reportCode(loader.getStatistics(), 2);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                continue;

            } else if (platformFilter.isPositionFiltered(item)) {
                EventReporter3.reportCode(loader.getStatistics(), 3);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                continue;
            }
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Only biddable loaders join the manager. Others are dropped from phase one, not moved
            // into the waterfall.
            if (!loader.isBiddable()) {
                continue;
            }
            // Priority 0 marks the manager's state. A manager is created from this state only when
            // no manager exists yet.
            ViewState viewState = new ViewState();
            viewState.setController(controller);
            viewState.setPriority(0);
            viewState.setPositionId(positionId);
            viewState.setGroupId(groupId);
            viewState.setListener(adCallback);
            viewState.setContext(context);
            viewState.setState(containerState);
            viewState.setStrategyId(config.getStgId());
            viewState.setPositionType(positionType);
            viewState.setPositionKey(positionKey);
            viewState.setFillCount(config.getFillAdTargetNum());
            viewState.setBidConfig(usage);
            viewState.setAutoStrategy(autoStrategy);
            viewState.setAutoStrategyType(autoStrategyType);
            viewState.setAutoStrategyId(autoStrategyId);
            viewState.setBidStrategy(isBidStrategy);

            // With bidding on, every loader goes into one AdLoaderStrategy; with it off, every
            // loader goes into one SplashAdChain. biddingEnabled is fixed for the whole loop, so
            // at most one of the two is non-null.
            if (biddingEnabled) {
                if (!loader.supportsBidding()) {
                    loader.setBiddingEnabled(false);
                    EventReporter3.reportInternal(loader.getStatistics(), 508, StringDecoder
                            .decode(new byte[]{}, new byte[]{}));
                    LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{})
                            + item.getAdPlatform());
                    continue;
                }
                // Created lazily on the first eligible loader, with the listener chosen by
                // createAdCallback for the current mode.
                if (loaderStrategy == null) {
                    loaderStrategy = new AdLoaderStrategy(viewState);
                    loaderStrategy.setOrder(sourceOrder);
                    AdChainListener callback = createAdCallback(loaderStrategy, autoStrategy, isBidOnly);
                    loaderStrategy.setListener(callback);
                }
                loaderStrategy.addLoader(loader);
                loader.getStatistics().setOrder(loaderStrategy.getObserver());
            } else {
                if (batchController == null) {
                    batchController = new SplashAdChain(viewState);
                    batchController.setOrder(sourceOrder);
                    AdChainListener listener = createAdCallback(batchController, autoStrategy, isBidOnly);

                    batchController.setListener(listener);
                }
                batchController.addLoader(loader);
                loader.getStatistics().setOrder(batchController.getObserver());
            }
        }

        // Build a linked chain with one node per priority level
        int priority = -1;
        // A new node starts whenever an accepted item's priority differs from the previous
        // accepted item's, not once per distinct level. Example: priorities 1, 1, 2, 1 give three
        // nodes. Skipped items leave priority unchanged.
        for (PositionConfigBean.PositionConfigItem item : bidStrategyList) {
            boolean strategyOnly = false;
            // In auto-strategy or bid-only mode nothing is loaded in this loop. Each item is
            // forced to priority 1, so at most one node is built, and it holds no loaders.
            if (autoStrategy || isBidOnly) {
                strategyOnly = true;
            }
            AdLoader loader = null;
            if (!strategyOnly) {
                LoadResult result = loadItem(request, item, sourceConfig, filter);
                // Merged with phase one's flag, so a block in either phase triggers the toast.
                blocked |= result.blocked;
                loader = result.loader;

                if (loader == null) {
                    continue;
                }
                // Only waterfall loaders are registered with the binder one by one. Bid loaders
                // reach it through bindChain on their manager.
                binder.bindLoader(loader);
            }
            int itemPriority = item.getPriorityS();
            if (strategyOnly) {
                itemPriority = 1;
            }

            if (priority != itemPriority) {
                ViewState viewState = new ViewState();
                viewState.setController(controller);
                viewState.setPriority(itemPriority);
                viewState.setPositionId(positionId);
                viewState.setGroupId(groupId);
                viewState.setListener(adCallback);
                viewState.setContext(context);
                viewState.setState(containerState);
                viewState.setStrategyId(config.getStgId());
                viewState.setPositionKey(positionKey);
                viewState.setBidConfig(usage);
                viewState.setPositionType(positionType);
                viewState.setFillCount(config.getFillAdTargetNum());
                viewState.setBidConfig(usage);
                viewState.setAutoStrategy(autoStrategy);
                viewState.setAutoStrategyType(autoStrategyType);
                viewState.setAutoStrategyId(autoStrategyId);
                viewState.setBidStrategy(isBidStrategy);
                AdChain chain;
                // The node class depends on the mode (auto strategy checked first, then bid-only,
                // then plain) and on bidding, giving six classes. The two strategy modes also
                // receive the config.
                if (autoStrategy) {
                    if (biddingEnabled) {
                        chain = new PreloadAdSource(viewState, config);
                    } else {
                        chain = new FallbackAd(viewState, config);
                    }
                } else if (isBidOnly) {
                    if (biddingEnabled) {
                        chain = new AdPositionLoader(viewState, config);
                    } else {
                        chain = new ChainedAdLoader(viewState, config);
                    }
                } else {
                    if (biddingEnabled) {
                        chain = new AdLoadHandler(viewState);
                    } else {
                        chain = new AdShowChain(viewState);
                    }

                }
                // Each node observes whichever manager phase one built. If neither was built, the
                // node gets no observer.
                if (biddingEnabled) {
                    if (loaderStrategy != null) {
                        chain.addObserver(loaderStrategy);
                    }
                } else {
                    if (batchController != null) {
                        chain.addObserver(batchController);
                    }
                }
                chain.setOrder(sourceOrder);
                if (rootChain == null) {
                    rootChain = chain;
                } else {
                    // Each earlier node's parent is the node created after it, so following
                    // parents from the root visits priorities in list order.
                    currentChain.setParent(chain);
                }

                currentChain = chain;
                priority = itemPriority;

            }
            // Strategy-only nodes stay empty. Otherwise the accepted loader joins the node for its
            // priority.
            if (!strategyOnly) {
                if (loader != null) {
                    currentChain.addLoader(loader);
                }
            }

        }

        // Uses the application context, so the toast can be shown without an activity.
        if (blocked) {
            Toast.makeText(SdkCore.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Toast.LENGTH_SHORT).show();
        }

        AdChainManager batchController1;
        // Picks the manager built in phase one; biddingEnabled decides which of the two variables
        // could have been set.
        if (biddingEnabled) {
            batchController1 = loaderStrategy;
        } else {
            batchController1 = batchController;
        }
        // Auto-strategy chains are never bound. In the other modes the manager is passed to the
        // binder even when it is null.
        if (!autoStrategy) {
            binder.bindChain(batchController1, positionId);
        }

        // With a manager, the manager is returned with the waterfall root as its parent chain.
        // Without one, the root node is returned, which is null when no item produced a node.
        if (batchController1 != null) {
            if (rootChain != null) {
                batchController1.setParentChain(rootChain);
            }
            return batchController1;
        }
        return rootChain;
    }

    private static AdChainListener createAdCallback(AdChainManager loaderStrategy, boolean autoStrategy,
                                                    boolean isBidOnly) {
        // Auto strategy takes precedence over bid-only when both are set. The third listener class
        // covers plain mode.
        AdChainListener callback;
        if (autoStrategy) {
            callback = new AdLoadController2(loaderStrategy);
        } else if (isBidOnly) {
            callback = new AdLoadController(loaderStrategy);
        } else {
            callback = new AdLoadTaskHandler(loaderStrategy);
        }


        return callback;
    }

    /**
     * The constructor is private, so only the enclosing factory creates instances. Each check logs
     * and returns false for every item.
     */
    public static final class PlatformFilter {

        private PlatformFilter() {
        }

        public boolean isPlatformFiltered(PositionConfigBean.PositionConfigItem adPlatform) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String platform = adPlatform.getAdPlatform();
            adPlatform.getAdPositionType();

            // A match on this name only adds a log line; the method returns false either way.
            if (platform.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return false;
        }

        public boolean isPositionFiltered(PositionConfigBean.PositionConfigItem item) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return false;
        }


        public boolean isDefaultFiltered(PositionConfigBean.PositionConfigItem item) {

            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // equals is called on the item's platform, so an item with a null platform throws
            // NullPointerException here.
            if (item.getAdPlatform().equals(StringDecoder.decode
                    (new byte[]{}, new byte[]{}))) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            return false;
        }
    }

    /**
     * Holds loadItem's outcome. loader is non-null only on success, blocked is true only after a
     * debug-filter rejection, and message explains most failures.
     */
    public static final class LoadResult {
        public boolean blocked;
        public String message;
        public AdLoader loader;
    }

    /**
     * Filled in by the caller before loadItem or buildChain. Both methods dereference controller,
     * and buildChain also dereferences config, so these must be non-null; groupId is read only by
     * buildChain.
     */
    public static final class LoadRequest {
        public Context context;
        public PositionConfigBean config;

        public AdController controller;
        public TextHolder textHolder;
        public long requestTime;
        public boolean biddingEnabled;
        public String positionKey;
        public String groupId;
    }
}
