/*
 * Abstract ad wrapper that holds an AdConfig3 and exposes many public entry points, each
 * forwarding to one protected hook that subclasses implement. The config is given the component at
 * construction, and both listener setters pass the listener through to the config. Several names
 * share a hook: start is load, prepare and resume reach onResume, show(activity) and bindActivity
 * reach onShow, and destroy and cancel reach onDestroy. getInfo and getResult both call
 * buildAdInfo.
 */
package unnamed

import android.app.Activity

/** 应用组件交出的一个广告: 配置和应用调用的各步骤, 由继承它的 AdSlot2 完成 */
abstract class AdComponent(private val config: AdConfig3) {

    init {
        // This runs in the base constructor, before subclass properties are initialized, so
        // setComponent receives this while the subclass is still being built.
        config.setComponent(this)
    }

    abstract val isAdReady: Boolean

    fun getConfig(): AdConfig3 = config

    fun setStateListener(listener: AdStateListener3?) = config.setListener(listener)

    fun setListener(listener: AdStateListener3?) = config.setListener(listener)

    fun preload() = KeyedTaskQueue.getInstance().acquireKeyAsync(config.getPlacementId())

    fun startLoading() = onLoadRequested()

    fun load() {
        // The placement key is queued first, and only then is onLoadRequested called.
        preload()
        startLoading()
    }

    fun start() = load()

    /**
     * Unlike the no-argument preload, this overload calls loadAd with the activity and the config
     * and does not touch the key queue.
     */
    fun preload(activity: Activity?) = loadAd(activity, config)

    fun prepare() = onResume()

    fun resume() = onResume()

    fun pause() = onPause()

    fun refresh() = onStop()

    fun show(activity: Activity?) = onShow(activity)

    fun bindActivity(activity: Activity?) = onShow(activity)

    /**
     * as? yields null when getAdCore is not an Activity, so onShow has to accept null.
     */
    fun display() = onShow(config.getAdCore() as? Activity)

    fun show() = display()

    fun showIn(activity: Activity?) = onHide(activity)

    fun dismiss() = onStart()

    fun destroy() = onDestroy()

    fun cancel() = onDestroy()

    fun getInfo(): AdInfo2 = buildAdInfo()

    fun getResult(): AdInfo2 = buildAdInfo()

    protected abstract fun onLoadRequested()

    protected abstract fun onResume()

    protected abstract fun onPause()

    protected abstract fun onStart()

    protected abstract fun onStop()

    protected abstract fun onShow(activity: Activity?)

    protected abstract fun onHide(activity: Activity?)

    protected abstract fun onDestroy()

    protected abstract fun loadAd(activity: Activity?, config: AdConfig3)

    protected abstract fun buildAdInfo(): AdInfo2
}
