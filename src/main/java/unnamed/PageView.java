package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Interface for page view interactions.
 * 页面视图接口
 */
public interface PageView {

    /**
     * Get the Activity associated with the page view.
     * 获取与页面视图关联的 Activity。
     *
     * @return The Activity.
     * @return Activity。
     */
    Activity getActivity();

    /**
     * Show the loading page.
     * 显示加载页面。
     */
    void showLoadingPage();

    /**
     * Hide the loading page.
     * 隐藏加载页面。
     */
    void hideLoadingPage();

    /**
     * Reload the page.
     * 重新加载页面。
     */
    void reload();
    /**
     * Close the page.
     * 关闭页面。
     */
    void close();

    /**
     * Show the loading dialog.
     * 显示加载对话框。
     */
    void showLoadingDialog();

    /**
     * Hide the loading dialog.
     * 隐藏加载对话框。
     */
    void hideLoadingDialog();

    /**
     * Enable or disable reloading when the user logs in.
     * 启用或禁用用户登录时重新加载。
     *
     * @param enable True to enable, false to disable.
     * @param enable 启用或禁用用户登录时重新加载
     */
    void enableReloadWhenLogin(boolean enable);

    /**
     * Enable or disable pull-to-refresh functionality.
     * 启用或禁用下拉刷新功能。
     *
     * @param enable True to enable, false to disable.
     * @param enable true 启用 false 禁用
     */
    void enablePullToRefresh(boolean enable);

    /**
     * Enable or disable pausing and resuming handling.
     * 启用或禁用暂停和恢复。
     *
     * @param enable True to enable, false to disable.
     * @param enable true 启用 false 禁用
     */
    void enableOnResumeOnPause(boolean enable);

    /**
     * Enable or disable the back press event.
     * 启用或禁用后退按钮
     *
     * @param enable True to enable, false to disable.
     * @param enable true 启用 false 禁用
     */
    void enableOnBackPressed(boolean enable);

    /**
     * Get the ViewGroup for the banner.
     * 获取横幅的 ViewGroup。
     *
     * @return The ViewGroup for the banner.
     * @return 横幅的 ViewGroup。
     */
    ViewGroup getBannerContainer();

    /**
     * Get ViewGroup for displaying native advertisements.
     * 获取用于显示原生广告的 ViewGroup。
     *
     * @return The ViewGroup for native ads.
     * @return 用于原生广告的 ViewGroup。
     */
    ViewGroup getNativeAdGroup();

    /**
     * Update the tip status.
     * 更新提示状态。
     *
     * @param status The tip status to update.
     * @param status 更新的状态
     */
    void updateTipStatus(int status);

    /**
     * Callback for handling the completion of a refresh.
     * 完成刷新操作的回调。
     */
    void onRefreshComplete();

    /**
     * Trigger the pull refresh control.
     * 触发下拉刷新。
     */
    void pullToRefresh();
}
