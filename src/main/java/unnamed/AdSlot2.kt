/*
 * AdSlot2 runs one ad placement: it maps its lifecycle calls onto an AdWrapper controller and
 * passes the controller's events back to the listener held in AdConfig3. At construction it builds
 * a ContainerState from the config and hands over an AdEventForwarder bound to this slot. onResume
 * and onLoadRequested queue their work in KeyedTaskQueue under the placement id, and the forwarder
 * releases that key when the ad loads or fails. A global ready flag in KeyedTaskQueue tracks
 * reward video: it is cleared before show, hide and load and on close or dismiss, and set on
 * start, but only when buildAdInfo reports REWARD_VIDEO.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.yao.guang.adcore.ad.loader.AdLoader
import com.yao.guang.adcore.global.AdSourceType

/**
 * Ad component for the placement id in config; every listener call goes through
 * config.getListener() and is skipped when that returns null.
 */
class AdSlot2(config: AdConfig3) : AdComponent(
    config
) {
    /**
     * Built once per slot. Its ContainerState renders with createNativeAdResult, while each loadAd
     * call builds a fresh ContainerState that renders with createFeedAdResult.
     */
    private val adController = AdWrapper(
        config.getAdCore(),
        TextHolder(config.getPlacementId()),
        ContainerState().apply {
            // The container is set only when the config supplies one; otherwise ContainerState
            // keeps its own default.
            config.getContainer()?.let { setContainer(it) }
            // The renderer lambda captures the view provider and forwards all four renderer
            // arguments. The receiving helper uses only the context, the parent group and the
            // provider.
            config.getViewProvider()?.let {
                setRenderer { i, context, viewGroup, bannerAdHolder ->
                    createNativeAdResult(
                        it,
                        i,
                        context,
                        viewGroup,
                        bannerAdHolder
                    )
                }
            }
            // Any Throwable from isExpanded or setExpanded is swallowed, so construction goes on
            // with the ContainerState default.
            try {
                setExpanded(config.isExpanded())
            } catch (e: Throwable) {
            }
        },
        AdEventForwarder(config, this)
    )

    /**
     * Mapped to adController.cancel().
     */
    override fun onStart() {
        adController.cancel()
    }

    /**
     * Hands showAdFlow to KeyedTaskQueue under the placement id. AdEventForwarder.onAdLoaded and
     * onAdFailed release that same key.
     */
    override fun onResume() {
        KeyedTaskQueue.getInstance().runWhenReleased(
            getConfig().getPlacementId()
        ) { showAdFlow(this@AdSlot2)
        }
    }

    /**
     * Same queuing as onResume, but it runs showAdOrFallback, whose fallback calls load() instead
     * of checkAndLoad().
     */
    override fun onLoadRequested() {
        KeyedTaskQueue.getInstance().runWhenReleased(getConfig().getPlacementId()) {
            showAdOrFallback(this@AdSlot2)
        }
    }

    override fun onPause() {
        adController.pause()
    }

    /**
     * Builds a new snapshot on every call. Fields stay unset when the controller has no loader or
     * no ad info yet. resetRewardState and markRewardActive call this each time, so it always
     * reflects the controller's current loader.
     */
    override fun buildAdInfo(): AdInfo2 {
        val adInfo = AdInfo2()
        // The loader's platform id, ecpm, unit id and source id are stored as platform id, loader
        // key, loader state and loader extra.
        adController.getAdLoader()?.let { loadApi: AdLoader ->
            adInfo.setPlatformId(loadApi.getPlatform()?.getId())
            adInfo.setLoaderKey(loadApi.getEcpm())
            adInfo.setLoaderState(loadApi.getUnitId())
            adInfo.setLoaderExtra(loadApi.getSourceId())
        }
        adController.getAdInfo()?.let { info: AdInfo4 ->
            adInfo.setPositionId(info.getPlacementId())
            info.getSourceType()?.let { sourceType ->
                adInfo.setSourceType(
                    when (sourceType) {
                        AdSourceType.SPLASH -> AInfoAdSourceType.SPLASH
                        AdSourceType.FULL_VIDEO -> AInfoAdSourceType.FULL_VIDEO
                        AdSourceType.INTERACTION -> AInfoAdSourceType.INTERACTION
                        AdSourceType.BANNER -> AInfoAdSourceType.BANNER
                        AdSourceType.FEED -> AInfoAdSourceType.FEED
                        AdSourceType.REWARD_VIDEO -> AInfoAdSourceType.REWARD_VIDEO
                        AdSourceType.NOTIFICATION -> AInfoAdSourceType.NOTIFICATION
                        AdSourceType.OTHER -> AInfoAdSourceType.OTHER
                        AdSourceType.ERROR -> AInfoAdSourceType.ERROR
                    }
                )
            }
        }
        return adInfo
    }

    /**
     * Clears the reward flag before showAd, so a new show never starts with the flag left set by
     * an earlier reward video.
     */
    override fun onShow(activity: Activity?) {
        val decode = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode2 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode3 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val stringBuilder = StringBuilder()
        stringBuilder.append(decode2).append(getConfig().getPlacementId()).append(decode3)
        // Must run before the controller call; the flag only changes when the current ad info is
        // REWARD_VIDEO.
        resetRewardState()
        adController.showAd(activity)
    }

    override fun onDestroy() {
        adController.destroy()
    }

    /**
     * Clears the reward flag, then calls showInActivity on the controller.
     */
    override fun onHide(activity: Activity?) {
        val decode = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode2 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode3 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val stringBuilder = StringBuilder()
        stringBuilder.append(decode2).append(getConfig().getPlacementId()).append(decode3)
        resetRewardState()
        adController.showInActivity(activity)
    }

    /**
     * Mapped to adController.recycle().
     */
    override fun onStop() {
        adController.recycle()
    }

    /**
     * Container, view provider and expanded flag come from the config passed in here, while the
     * placement id comes from the slot's own config.
     */
    override fun loadAd(activity: Activity?, config: AdConfig3) {
        val decode = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode2 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val decode3 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        val stringBuilder = StringBuilder()
        stringBuilder.append(decode2).append(getConfig().getPlacementId()).append(decode3)
        resetRewardState()
        // A fresh ContainerState is built on every load, so settings from earlier loads or from
        // construction do not carry over.
        val containerState = ContainerState()
        config.getContainer()?.let { viewGroup ->
            containerState.setContainer(viewGroup)
        }
        config.getViewProvider()?.let { adViewProvider: AdViewProvider ->
            containerState.setRenderer { i, context, viewGroup, bannerAdHolder ->
                createFeedAdResult(
                    adViewProvider,
                    i,
                    context,
                    viewGroup,
                    bannerAdHolder
                )
            }
        }
        // As in the constructor, a failure here leaves the default expanded state and the load
        // still goes ahead.
        try {
            containerState.setExpanded(config.isExpanded())
        } catch (e: Throwable) {
        }
        adController.loadAd(activity, containerState)
    }

    /**
     * False when the controller has no loader yet; true only when the loader reports ready.
     */
    override val isAdReady: Boolean
        get() = adController.getAdLoader()?.isReady() == true

    /**
     * Writes to a single global flag in KeyedTaskQueue that is not keyed by placement, so any
     * reward-video slot can clear it. Other source types leave it untouched.
     */
    private fun resetRewardState() {
        val adInfo = buildAdInfo()
        if (adInfo.getSourceType() === AInfoAdSourceType.REWARD_VIDEO) {
            KeyedTaskQueue.getInstance().setReady(false)
        }
    }

    /**
     * Reached from AdEventForwarder.onAdStarted through resumeAd. It sets the flag only when the
     * current ad is a reward video.
     */
    private fun markRewardActive() {
        val adInfo = buildAdInfo()
        if (adInfo.getSourceType() === AInfoAdSourceType.REWARD_VIDEO) {
            KeyedTaskQueue.getInstance().setReady(true)
        }
    }

    /**
     * Translates AdCallback4 events into listener calls. Key release and reward-flag updates
     * happen even when there is no listener; only the listener notification is skipped.
     */
    class AdEventForwarder(private val config: AdConfig3, private val slot: AdSlot2) :
        AdCallback4 {
        override fun onAdExposed() {
            config.getListener()?.onExposed()
        }

        override fun onAdClicked() {
            config.getListener()?.onClicked()
        }

        override fun onAdPaused() {
            config.getListener()?.onPaused()
        }

        override fun onAdShowError(ii: ErrorResult?) {
            config.getListener()?.onShowError()
        }

        override fun onAdCompleted() {
            config.getListener()?.onCompleted()
        }

        /**
         * Builds StatusInfo from the error result. For example, a null result gives name null and
         * code 0, and a result with a null code also gives code 0.
         */
        override fun onAdRewardResult(ii: ErrorResult?) {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append(config.getPlacementId())
                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .append(if (ii == null) "" else StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ii)
            val listener = config.getListener()
            if (listener != null) {
                val statusInfo = StatusInfo()
                statusInfo.setName(ii?.getMessage())
                statusInfo.setCode(ii?.getCode() ?: 0)
                listener.onRewardResult(statusInfo)
            }
        }

        /**
         * Releases the placement key before notifying, so queued onResume or onLoadRequested work
         * can proceed even without a listener.
         */
        override fun onAdFailed(msg: String?) {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode3 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(decode2).append(config.getPlacementId()).append(decode3)
            KeyedTaskQueue.getInstance().releaseKey(config.getPlacementId())
            config.getListener()?.onMessage(msg)
        }

        /**
         * Error events are ignored here; failures reach the listener only through onAdFailed.
         */
        override fun onAdErrorReceived(ii: ErrorResult?) {
        }

        /**
         * A dismissal clears the reward flag, just as onAdClosed does.
         */
        override fun onAdDismissedRecord() {
            resetRewardStateStatic(slot)
        }

        /**
         * Sets the reward flag before onStarted, so the listener sees it set during that callback.
         */
        override fun onAdStarted() {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode3 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(decode2).append(config.getPlacementId()).append(decode3)
            resumeAd(slot)
            config.getListener()?.onStarted()
        }

        /**
         * Clears the reward flag before onClosed is delivered.
         */
        override fun onAdClosed() {
            resetRewardStateStatic(slot)
            config.getListener()?.onClosed()
        }

        /**
         * Releases the placement key and then reports onLoaded. This is the success path that
         * unblocks queued work.
         */
        override fun onAdLoaded() {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode3 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(decode2).append(config.getPlacementId()).append(decode3)
            KeyedTaskQueue.getInstance().releaseKey(config.getPlacementId())
            config.getListener()?.onLoaded()
        }

        override fun onSkippedVideo() {
            config.getListener()?.onSkipped()
        }
    }

    /**
     * Flow helpers take the slot explicitly, so the queued lambdas and the forwarder can drive its
     * controller and reward state.
     */
    companion object {
        /**
         * Has three outcomes, checked in order. If a video is playing for this placement, it posts
         * notifyAdPlayed. If AdShowLimiter refuses, it asks the controller to checkAndLoad.
         * Otherwise it posts notifyAdStarted.
         */
        private fun showAdFlow(current: AdSlot2) {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(decode2).append(current.getConfig().getPlacementId())
            val videoAbility = ComponentManager.Companion.getInstance().getAdService()
            if (videoAbility.isVideoPlaying(current.getConfig().getPlacementId())) {
                val decode4 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val decode5 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val stringBuilder2 = StringBuilder()
                stringBuilder2.append(decode5).append(current.getConfig().getPlacementId())
                // Listener messages from this method are posted through MainThreadRunner, not
                // called inline.
                MainThreadRunner.post(Runnable { notifyAdPlayed(current) })
            } else if (!AdShowLimiter.getInstance().canShow(current.getConfig().getPlacementId())) {
                // The limiter branch sends no listener message; it only triggers checkAndLoad.
                current.adController.checkAndLoad()
            } else {
                val decode6 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val decode7 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val stringBuilder3 = StringBuilder()
                stringBuilder3.append(decode7).append(current.getConfig().getPlacementId())
                MainThreadRunner.post(Runnable { notifyAdStarted(current) })
            }
        }

        /**
         * Sends a fixed message to onMessage; nothing happens when the listener is null.
         */
        private fun notifyAdPlayed(current: AdSlot2) {
            current.getConfig().getListener()?.onMessage(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }

        /**
         * Sends a fixed message to onMessage when showAdFlow finds nothing playing and the limiter
         * allows the placement.
         */
        private fun notifyAdStarted(current: AdSlot2) {
            current.getConfig().getListener()?.onMessage(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }

        /**
         * Ignores index and the render info. It wraps context, parent and provider in a
         * BannerAdHolder and returns its banner view, which may be null.
         */
        private fun createFeedAdResult(
            groupForResult: AdViewProvider,
            index: Int,
            c: Context?,
            viewGroup: ViewGroup?,
            info: NativeAdRender<*>?
        ): NativeAdLayout? {
            val holder = BannerAdHolder(c, viewGroup, groupForResult)
            return holder.getBannerView()
        }

        /**
         * Same body as createFeedAdResult; this one is installed by the constructor's
         * ContainerState.
         */
        private fun createNativeAdResult(
            groupForResult: AdViewProvider,
            index: Int,
            c: Context?,
            viewGroup: ViewGroup?,
            info: NativeAdRender<*>?
        ): NativeAdLayout? {
            val holder = BannerAdHolder(c, viewGroup, groupForResult)
            return holder.getBannerView()
        }

        /**
         * Delegates to markRewardActive; called by AdEventForwarder.onAdStarted.
         */
        private fun resumeAd(current: AdSlot2) {
            current.markRewardActive()
        }

        /**
         * Delegates to resetRewardState; called on dismissal and close.
         */
        private fun resetRewardStateStatic(current: AdSlot2) {
            current.resetRewardState()
        }

        /**
         * Same checks as showAdFlow, but the playing branch returns early after posting
         * notifyRewardClosed. When the limiter refuses it calls load(); otherwise it posts
         * notifyAdReady.
         */
        private fun showAdOrFallback(current: AdSlot2) {
            val decode = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val decode2 = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val stringBuilder = StringBuilder()
            stringBuilder.append(decode2).append(current.getConfig().getPlacementId())
            val videoAbility = ComponentManager.Companion.getInstance().getAdService()
            if (videoAbility.isVideoPlaying(current.getConfig().getPlacementId())) {
                val decode4 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val decode5 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val stringBuilder2 = StringBuilder()
                stringBuilder2.append(decode5).append(current.getConfig().getPlacementId())
                MainThreadRunner.post(Runnable { notifyRewardClosed(current) })
                return
            }
            if (!AdShowLimiter.getInstance().canShow(current.getConfig().getPlacementId())) {
                // This branch notifies no listener; the load outcome reaches the listener later
                // through onAdLoaded or onAdFailed.
                current.adController.load()
            } else {
                val decode6 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val decode7 = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                val stringBuilder3 = StringBuilder()
                stringBuilder3.append(decode7).append(current.getConfig().getPlacementId())
                MainThreadRunner.post(Runnable { notifyAdReady(current) })
            }
        }

        /**
         * Posted when a video is already playing for the placement; sends a fixed message to
         * onMessage.
         */
        private fun notifyRewardClosed(current: AdSlot2) {
            current.getConfig().getListener()?.onMessage(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }

        /**
         * Posted when the limiter allows the placement; sends a fixed message to onMessage.
         */
        private fun notifyAdReady(current: AdSlot2) {
            current.getConfig().getListener()?.onMessage(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        }
    }
}
