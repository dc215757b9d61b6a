/*
 * Declares the service the application supplies to the shell. ARouter can build it because it
 * extends IProvider, and MainProvider casts the navigation result to this type. LifecycleProvider
 * uses it for foreground changes and splash gating, and MainProvider uses it for ad-state
 * delivery.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.yao.guang.debugtools.model.DebugModel;

import org.json.JSONObject;

import unnamed.BooleanCallback;
import unnamed.MainInitParam;
import unnamed.MainServiceInfo;
import unnamed.PageParams;
import unnamed.PermissionRequest;
import unnamed.SplashConfig;

/**
 * 主业务服务: 应用外壳让应用决定页面、标志和权限的接口, 经 ARouter 按路径取得
 */
public interface IMainBusinessService extends IProvider {

    /**
     * Returns a Boolean object, so implementations may also return null.
     */
    Boolean resolveSplashFlag();

    Boolean resolveAuditFlag();

    Boolean resolveReviewFlag();

    void onJsonConfig(JSONObject params);

    void onRemoteConfig(JSONObject params);

    void onLocalConfig(JSONObject params);

    /**
     * The fragment arrives through loadCallback rather than as a return value, unlike getFragment.
     */
    void openWebFragment(Activity activity, PageParams pageParams, FragmentCallback loadCallback);

    LayoutBaseFragment getFragment(PageParams pageParams);

    MainServiceInfo getServiceInfo();

    /**
     * MainProvider passes true, false or null to this callback, and skips delivery when this
     * returns null.
     */
    BooleanCallback<Boolean> getResultCallback();

    boolean isSpecialChannel();

    void restoreStatusBar(Activity context);

    void hideStatusBar(Activity context);

    void runWithActivity(Activity context, Runnable runnable);

    void checkPermission(PermissionRequest request);

    void setInitParam(MainInitParam param);

    void showConfirm(Activity activity, Runnable onConfirm, Runnable onCancel);

    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onMainActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * LifecycleProvider reports navigation as blocked when this returns false.
     */
    boolean isSplashAdEnabled();

    SplashConfig getSplashConfig();

    void onAppExit();

    /**
     * LifecycleProvider calls this and onAppBackground when the app changes state, but only while
     * a service instance exists.
     */
    void onAppForeground();

    void onAppBackground();

    void onForegroundChanged(boolean isForeground);

    boolean isAuditMode();

    boolean needLoginFirst();

    boolean isPrivacyAgreed();

    boolean isTabBarVisible();

    boolean interceptUrl(String url);

    DebugModel getDebugModel();

    void onMainPageShow();

    String getExtraInfo();

    boolean isLockScreenEnabled();

    /** {@link #openWebFragment} 加载好 Fragment 时的回调 */
    interface FragmentCallback {
        void onFragmentLoaded(LayoutBaseFragment fragment);
    }
}
