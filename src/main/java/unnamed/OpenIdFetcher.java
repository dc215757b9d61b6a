/*
 * Fetches an open anonymous id from the cn.shuzilm SDK, with a timeout. The method first posts a
 * 3000 ms timeout on the main looper. It then initialises the SDK with the channel id and two
 * config entries, and after START_DELAY_MS asks for the id through ThreadUtils2. If the listener
 * answers first, it cancels the timeout and reports either success or ERROR_CODE. If the timeout
 * fires first, it reports TIMEOUT_CODE and clears callback, so a late listener result reaches no
 * one. handler, timeoutTask and callback are the state the two paths share.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * ID获取器
 * 负责获取OpenID
 * 功能：
 * 1. 设置启动延迟
 * 2. 超时控制
 * 3. 错误处理
 * 4. 结果回调
 *
 */
public class OpenIdFetcher {

    /**
     * 启动延迟时间（毫秒）
     */
    public static final int START_DELAY_MS = 200;
    
    /**
     * 超时时间（毫秒）
     */
    private static final long TIMEOUT_MS = 3000;
    
    /**
     * 错误码
     */
    public static final int ERROR_CODE = -1;
    
    /**
     * 超时码
     */
    public static final int TIMEOUT_CODE = 500;

    /**
     * 回调接口
     */
    private OpenIdCallback callback;

    /**
     * Both are created in fetchOpenId and set to null by the listener once it has cancelled the
     * pending timeout.
     */
    private Handler handler;
    private Runnable timeoutTask;

    /**
     * 构造函数
     *
     * @param callback 回调接口
     */
    public OpenIdFetcher(OpenIdCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取OpenID
     *
     * @param context   上下文
     * @param channelId 渠道ID
     */
    public void fetchOpenId(Context context, String channelId) {
        // 启动超时检测
        handler = new Handler(Looper.getMainLooper());
        // The timeout is posted before SDK init and before the delayed request. Time spent on both
        // therefore counts toward TIMEOUT_MS.
        timeoutTask = () -> onTimeout();
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        // 初始化SDK
        Main.init(context, channelId);
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 延迟获取OpenId
        ThreadUtils2.postBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取OpenId
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String anmsId) {
                        // 取消超时检测
                        if (handler != null) {
                            // The timeout is removed before the result is checked, so either
                            // outcome stops onTimeout from firing.
                            handler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                            handler = null;
                        }

                        // 检查结果
                        if (TextUtils.isEmpty(anmsId)
                                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(anmsId)
                                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(anmsId)
                                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(anmsId)) {
                            // 获取失败
                            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + anmsId);
                            if (callback != null) {
                                callback.onError(ERROR_CODE);
                            }
                        } else {
                            // 获取成功
                            LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + anmsId);
                            if (callback != null) {
                                callback.onSuccess(anmsId);
                            }
                        }
                    }
                });
            }
        }, START_DELAY_MS);
    }

    /**
     * 超时处理
     */
    private void onTimeout() {
        // Returns quietly when no callback was given.
        if (callback == null) {
            return;
        }
        callback.onError(TIMEOUT_CODE);
        LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Clearing the callback after the timeout means the caller gets at most one outcome, even
        // if the listener answers later.
        callback = null;
    }

    /**
     * 回调接口
     */
    public interface OpenIdCallback {
        /**
         * 成功回调
         *
         * @param openId OpenID
         */
        void onSuccess(@NonNull String openId);

        /**
         * 错误回调
         *
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }
}
