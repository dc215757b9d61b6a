/*
 * Implements the main business service for this app, registered with ARouter under a fixed service
 * path. openWebFragment and getFragment build a web fragment through ARouter, passing keys and
 * values from decoded constants, and hand it back via a callback or a return value.
 * openWebFragment records in statusBarEnabled whether the chosen page path carries a decoded
 * marker, and restoreStatusBar reads that flag later. resolveSplashFlag and isSpecialChannel
 * compare the configured channel and an APK-stored value against decoded constants. Most other
 * overrides are fixed-answer stubs.
 */
package com.syvetor.idiom.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.idiom.permission.IdiomCheckPermissionActivity
import com.syvetor.idiom.web.IdiomWebInterface
import com.yao.guang.debugtools.model.DebugModel
import java.util.Date
import java.util.Objects
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.ApkValueStore
import unnamed.AppHelper
import unnamed.AppPrefs
import unnamed.BooleanCallback
import unnamed.DateUtils
import unnamed.MainInitParam
import unnamed.MainServiceInfo
import unnamed.MainServiceProvider
import unnamed.PageParams
import unnamed.PermissionRequest
import unnamed.SplashConfig
import unnamed.StatusBarUtils4
import unnamed.StringDecoder

@Route(path = "/main_business/service/main")
class IdiomMainBusinessService : SensorMainBusinessService() {

    /**
     * Created lazily by getResultCallback and then reused, so the service hands out at most one
     * callback instance.
     */
    private var callback: BooleanCallback<Boolean?>? = null

    // Cleared when the loaded page path asks for a full-screen page
    private var statusBarEnabled = true

    /**
     * Returns true when the APK-stored value matches any of ten decoded constants, and null
     * otherwise rather than false, so callers can tell "no decision" from a match.
     */
    override fun resolveSplashFlag(): Boolean? {
        var channel: String = ApkValueStore.getValue(AppHelper.getApplication())
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        } else if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        return null
    }

    /**
     * Forwards to the base class parser unchanged, so JSON config handling is wholly inherited.
     */
    override fun onJsonConfig(params: JSONObject?) {
        super.parseJsonConfig(params)
    }

    override fun openWebFragment(
        activity: Activity?,
        pageParams: PageParams?,
        loadCallback: IMainBusinessService.FragmentCallback?
    ) {
        // The channel decides the route: two decoded channel names go to the shared web provider,
        // and every other channel builds the fragment itself.
        val channelName = AppConfig.configTarget
        if (Objects.equals(
                channelName,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) || Objects.equals(channelName, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ) {
            // On this branch loadCallback is never invoked, and a null pageParams is replaced with
            // a fresh PageParams.
            ComponentManager.Companion.getInstance()
                .getWebProvider()
                .openWebPage(null, pageParams ?: PageParams())
        } else {
            // Stores today's formatted date on every fragment-building call, before any page is
            // chosen.
            AppPrefs.getInstance().saveSpString(DateUtils.formatDay(Date()))
            var fragmentPath: String?
            if (AppPrefs.getInstance().isFeatureEnabled) {
                fragmentPath = pageParams?.featureUrl
            } else {
                fragmentPath = pageParams?.defaultUrl
            }
            // A missing URL becomes an empty string, so the contains check and withString below
            // never see null.
            fragmentPath = fragmentPath ?: ""
            // Updated on every call of this branch, so the flag reflects only the most recent page
            // path; restoreStatusBar acts on it.
            statusBarEnabled = !fragmentPath.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // navigation() returns the routed target as an untyped object; the path, a true flag
            // and the IdiomWebInterface class name are passed as extras under decoded keys.
            val loadFragment: Any? =
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), fragmentPath)
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), IdiomWebInterface::class.java.canonicalName
                    )
                    .navigation()
            // If the route yields anything other than a LayoutBaseFragment, or no callback was
            // given, the result is dropped and nothing is reported.
            if (loadFragment is LayoutBaseFragment && loadCallback != null) {
                loadCallback.onFragmentLoaded(loadFragment)
            }
        }
    }

    override fun getServiceInfo(): MainServiceInfo? {
        return MainServiceProvider.create()
    }

    /**
     * Returns null whenever ads are allowed; otherwise the same lazily created callback is
     * returned on each call.
     */
    override fun getResultCallback(): BooleanCallback<Boolean?>? {
        if (AppPrefs.getInstance().isAdsAllowed) {
            return null
        }
        if (callback == null) {
            callback = IdiomMainBusinessServiceCallback()
        }
        return callback
    }

    /**
     * Uses the web provider's URL for the configured channel rather than pageParams, which is
     * ignored here.
     */
    override fun getFragment(pageParams: PageParams?): LayoutBaseFragment? {
        val path =
            ComponentManager.Companion.getInstance().getWebProvider().getWebUrl(AppConfig.configTarget)
        // Same route as openWebFragment but without the interface class name extra.
        val loadFragment: Any? =
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), path)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .navigation()
        // A non-fragment or null navigation result becomes null for the caller.
        return if (loadFragment is LayoutBaseFragment) loadFragment else null
    }

    // Special only for certain channel and APK value combinations
    override fun isSpecialChannel(): Boolean {
        // Without the stored flag the channel is never examined and the result is false.
        if (AppPrefs.getInstance().isSpFlagSet) {
            val channelName: String = AppConfig.configTarget
            // Case-sensitive prefix match, since ignoreCase is false; a matching prefix is enough
            // on its own.
            if (channelName.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)) {
                return true
            } else {
                // Channels in the first group of twenty also need the APK value to equal one of
                // two constants, and channels in the group of three need it to equal one constant.
                // A listed channel whose APK value fails falls out of the when to the final false.
                when (channelName) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == ApkValueStore.getValue(AppHelper.getApplication())) {
                            return true
                        } else if (StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) == ApkValueStore.getValue(AppHelper.getApplication())
                        ) {
                            return true
                        }
                    }

                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == ApkValueStore.getValue(AppHelper.getApplication())) {
                            return true
                        }
                    }

                    else -> return false
                }
            }
        }
        return false
    }

    /**
     * Only shows the status bar again when the last loaded page path contained the marker;
     * otherwise visibility is left unchanged.
     */
    override fun restoreStatusBar(context: Activity) {
        if (!statusBarEnabled) {
            BarUtils.setStatusBarVisibility(context, true)
        }
    }

    /**
     * Runs the task at once on the calling thread; the activity is not used.
     */
    override fun runWithActivity(context: Activity, runnable: Runnable) {
        runnable.run()
    }

    /**
     * Applies immersive mode first, then hides the status bar.
     */
    override fun hideStatusBar(context: Activity) {
        StatusBarUtils4.applyImmersive(context)
        BarUtils.setStatusBarVisibility(context, false)
    }

    /**
     * When permissions are needed, prepare is called before the permission activity is launched,
     * and the request is wrapped so the callback can finish it. Otherwise complete is called at
     * once without any prompt.
     */
    override fun checkPermission(request: PermissionRequest) {
        if (IdiomCheckPermissionActivity.needRequestPermission(AppHelper.getApplication())) {
            request.prepare()
            IdiomCheckPermissionActivity.requestPermission(PermissionCallback(request))
        } else {
            request.complete()
        }
    }

    /**
     * This lifecycle, config and dialog hook, like the other empty overrides below, does nothing.
     */
    override fun setInitParam(param: MainInitParam?) {}

    override fun onActivityResume(activity: Activity?) {}

    override fun onRemoteConfig(params: JSONObject?) {}

    override fun showConfirm(activity: Activity?, onConfirm: Runnable?, onCancel: Runnable?) {}

    override fun onActivityPause(activity: Activity?) {}

    override fun onLocalConfig(params: JSONObject?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Splash ads are off, and getSplashConfig below supplies no config.
     */
    override fun isSplashAdEnabled(): Boolean {
        return false
    }

    override fun getSplashConfig(): SplashConfig? {
        return null
    }

    override fun onAppExit() {}

    override fun onAppForeground() {}

    /**
     * Null, like resolveReviewFlag, leaves the decision undecided rather than false.
     */
    override fun resolveAuditFlag(): Boolean? {
        return null
    }

    override fun onActivityDestroy(activity: Activity?) {}

    override fun isAuditMode(): Boolean {
        return false
    }

    override fun needLoginFirst(): Boolean {
        return false
    }

    override fun onActivityCreate(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Privacy consent is reported as given on every call, with no stored state checked.
     */
    override fun isPrivacyAgreed(): Boolean {
        return true
    }

    override fun onAppBackground() {}

    override fun resolveReviewFlag(): Boolean? {
        return null
    }

    override fun isTabBarVisible(): Boolean {
        return true
    }

    /**
     * No URL is ever intercepted, so every URL is handled by the caller.
     */
    override fun interceptUrl(url: String?): Boolean {
        return false
    }

    override fun init(context: Context?) {}

    override fun getDebugModel(): DebugModel? {
        return null
    }

    override fun onMainPageShow() {}

    override fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onForegroundChanged(isForeground: Boolean) {}

    override fun getExtraInfo(): String {
        return ""
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {}

    override fun isLockScreenEnabled(): Boolean {
        return false
    }

}
