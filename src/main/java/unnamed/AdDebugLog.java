/*
 * Debug-only logging helpers for ad loading, config, network, permission and device state. Every
 * public method first checks SdkCore.isDebug() and returns at once when it is false. Otherwise
 * each builds one or more lines by joining decoded text pieces with the caller's values, and sends
 * them to LogHelper.info or LogHelper.error, choosing the level from a flag or a comparison. The
 * only shared state is reportedIds, which logAdLoaded fills so that each ad key is printed once.
 * logSdkStatus also schedules two delayed checks on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * Debug 模式下,对于广告行为生成专用 log,以便检查问题.
 */
public class AdDebugLog {

    /**
     * 记录加载失败
     */
    public static void logFailure(AppConfigBean responseData, String message) {
        // Debug guard: returning here skips all string decoding and concatenation, so release
        // builds pay only for this check.
        if (!SdkCore.isDebug()) {
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so neither prints a line. The responseData
        // check below is independent, so two, one or no lines can appear.
        if (!TextUtils.isEmpty(message)) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
        }

        if (responseData != null) {
            // Fields are joined in the order code, message, reason, detail. String concatenation
            // prints any null field as "null" rather than throwing.
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + responseData.code + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseData.message + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseData.reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseData.detail);
        }
    }


    /**
     * 记录初始化
     */
    public static void logInit() {
        if (!SdkCore.isDebug()) {
            return;
        }

        // Takes no arguments and prints one fixed line.
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * 记录广告返回的错误码和错误提示
     */
    public static void logAdResult(int adState, String message, boolean isItemHandle, boolean isDeveloperHandle) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // Only the six codes 5, 6, 7, 10, 10029 and 10030 get a label. Any other code gets an
        // empty suffix, so just the number appears. For example, adState 7 takes the third branch,
        // and its label is appended right after "7".
        String adType;
        if (5 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (6 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (7 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (10 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (10029 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (10030 == adState) {
            adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            adType = "";
        }

        // isItemHandle is tested first, so when both flags are true the error branch wins. Only
        // the case isItemHandle false and isDeveloperHandle true logs at info level; the case with
        // neither flag set also logs at error level.
        if (isItemHandle) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adState + adType + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (isDeveloperHandle) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adState + adType + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adState + adType + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 记录一些状态
     */
    public static void logStatus(String message, boolean isSuccess) {
        if (!SdkCore.isDebug()) {
            return;
        }
        // The caller decides the level. Both branches wrap the message in the same way.
        if (isSuccess) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 记录网络状态
     */
    public static void logNetworkState(boolean isValid) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // Only the valid branch reads SdkCore.getNetworkState() and appends its type name; the
        // invalid branch logs a fixed line without touching network state.
        if (isValid) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + SdkCore.getNetworkState().getTypeName());
        } else {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    /**
     * 记录广告加载回调信息
     */
    public static void logRequestInfo(String message, ErrorResult responseInfo) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // The caller's message is always wrapped. The response code and message are appended only
        // when responseInfo is non-null.
        String info = StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{});
        if (null != responseInfo) {
            info += StringDecoder.decode(new byte[]{}, new byte[]{}) + responseInfo.getCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + responseInfo.getMessage();
        }
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
    }


    /**
     * 记录广告加载
     */
    public static void logLoader(String msg, AdLoader loader) {
        if (!SdkCore.isDebug()) {
            return;
        }

        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{});

        // Both the loader and its ad info are null-checked before getPreType is called. Without
        // the second check, a loader with no ad info would throw.
        if (null != loader && null != loader.getAdInfo()) {
            String preType = loader.getAdInfo().getPreType();
            message += StringDecoder.decode(new byte[]{}, new byte[]{}) + preType;
        }

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
    }


    /**
     * 记录权限状态
     */
    public static void logPermissionState(boolean isGrant) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // Logs info when permission is granted or privacy is revoked. Only the case where both are
        // false logs at error level. For example, isGrant false with isRevoked true still logs
        // info.
        if (isGrant || PrivacyManager.getInstance().isRevoked()) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 记录错误码
     */
    public static void logErrorCode(int errorCode, String errorCodeMsg) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // The extra hint defaults to empty, so unknown codes print only the code and errorCodeMsg.
        // 183002 picks one of two pieces depending on whether the config's ad type is 1, while
        // 183004 adds a fixed piece.
        String message = "";
        if (183002 == errorCode) {
            message = StringDecoder.decode(new byte[]{}, new byte[]{}) + (SdkCore.getConfig().getAdType() == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (183004 == errorCode) {
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCodeMsg + message);
    }

    /**
     * 记录信息
     */
    public static void logMessage(String message) {
        if (!SdkCore.isDebug()) {
            return;
        }

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * 打印 SDK 使用过程中一些异常情况
     */
    public static void logSdkStatus(AdConfig adConfig) {
        if (!SdkCore.isDebug()) {
            return;
        }
        // A null config returns before anything is logged or scheduled.
        if (null == adConfig) {
            return;
        }

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Two pieces are appended, one chosen by ad type 1 versus other, then one by test mode.
        message += adConfig.getAdType() == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        message += adConfig.isTestMode() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        // Info level only for ad type 1 outside test mode. Every other combination gets one more
        // piece and error level. For example, ad type 1 with test mode on is logged as an error.
        if (adConfig.getAdType() == 1 && !adConfig.isTestMode()) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        } else {
            message += StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }

        String channelId = SdkCore.getAppChannelId();
        // The channel suffix is added unless channelId equals a fixed decoded value. Calling
        // equals on the constant means a null channelId does not throw here.
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adConfig.getRewardId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + channelId + (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channelId) ? "" : StringDecoder.decode(new byte[]{}, new byte[]{})));

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (adConfig.isAdEnabled() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));


        String deviceId = SdkCore.getDeviceIdentity(SdkCore.getApplication());
        String androidId = DeviceInfoUtils3.getAndroidId(SdkCore.getApplication());
        // deviceId is dereferenced, so getDeviceIdentity must not return null. When the two IDs
        // differ, both are printed at error level; when they match, only one is printed at info
        // level.
        if (!deviceId.equals(androidId)) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + androidId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
        }

        // After 5000 ms on the main thread, logs an error only if StandardChecker.isItemEnabled(0)
        // is false. Each call to logSdkStatus schedules another pair of checks, and nothing here
        // cancels them.
        ThreadUtils2.postMainDelayed(() -> {
            if (!StandardChecker.isItemEnabled(0)) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }, 5000L);

        // A later check, after 60000 ms: logs an error if PreloadManager reports that preloading
        // has not started by then.
        ThreadUtils2.postMainDelayed(() -> {
            if (!PreloadManager.getInstance().isPreloadStarted()) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }, 60000L);
    }

    /**
     * 打印调试信息
     */
    public static void logDebug(String message) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // Same shape as logMessage: the text is wrapped in decoded pieces and logged at info
        // level.
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * 已记录过的广告 key,避免重复输出
     */
    public static HashSet<String> reportedIds;

    /**
     * 记录广告已经加载
     */
    public static void logAdLoaded(BaseModule adBean) {
        if (!SdkCore.isDebug()) {
            return;
        }

        // The set is created lazily on the first debug call, even when adBean is null. Keys are
        // never removed, so each key is reported at most once for the life of the process.
        if (null == reportedIds) {
            reportedIds = new HashSet<>();
        }

        if (null != adBean) {
            // A key that was already reported returns before the version lookup, so repeated loads
            // cost one set lookup.
            if (reportedIds.contains(adBean.getKey())) {
                return;
            }
            reportedIds.add(adBean.getKey());

            // Prints the registry's version name when one exists, and falls back to the module's
            // getExtra() when loadVersionInfo returns null.
            AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(adBean.getKey());
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adBean.getKey() + StringDecoder.decode(new byte[]{}, new byte[]{}) + (null != versionInfo ? versionInfo.getName() : adBean.getExtra()));
        }
    }

    /**
     * 记录位置事件
     */
    public static void logPositionEvent(String adModuleName, String message) {
        if (!SdkCore.isDebug()) {
            return;
        }

        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + adModuleName + StringDecoder.decode(new byte[]{}, new byte[]{});

        // The strategy id is appended only when a position config for this module is found in the
        // cache.
        PositionConfigBean position = AdCacheStore.getPositionConfigFromCache(adModuleName);
        if (null != position) {
            msg += StringDecoder.decode(new byte[]{}, new byte[]{}) + position.getStgId();
        }

        msg += StringDecoder.decode(new byte[]{}, new byte[]{}) + message;

        // Keyword checks run in order and the first match adds one hint piece. A message matching
        // none adds nothing. message must be non-null, because contains is called on it.
        if (message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            msg += StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (message.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || message.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            msg += StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (message.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            msg += StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (message.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            msg += StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
    }
}
