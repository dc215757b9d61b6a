/*
 * Fetches ad position configuration through AdConfigApi and hands each reply back to the caller
 * through the AdResult's bid callback. requestConfig routes a successful reply to
 * handleRemoteConfig, which may swap in the cached strategy when the server asks to reuse the
 * previous one. deliverConfig then copies position, strategy and module fields onto the config's
 * items before calling back. Failures go to onLoadError, which falls back to the cached config
 * only when the result has no prices. The other fetch methods parse product-to-position mappings,
 * preload settings and high-eCPM pools with fastjson and report through a LoadCallback, and one
 * shared instance is reached via getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置数据加载器
 */
public class AdConfigManager {

    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile AdConfigManager instance;
    //广告配置加载器
    private final AdConfigApi requester;
    private final BottomAdPoolConfigLoader tracker;
    private final Context appContext;

    /**
     * 获取策略加载实例
     *
     * @param context ApplicationContext
     * @return 策略加载器
     */
    public static AdConfigManager getInstance(Context context) {
        // The outer null check skips the lock once the instance exists; the inner one, under the
        // lock, stops two threads that both saw null from each building a manager. Once the
        // instance exists, the context passed to later calls is ignored.
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法
     *
     * @param context Context
     */
    private AdConfigManager(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's Activity or other short-lived context.
        appContext = context.getApplicationContext();
        requester = new AdConfigApi(appContext);
        tracker = new BottomAdPoolConfigLoader();
    }

    /**
     * 判断配置是否能使用
     *
     * @param manager 配置加载器
     * @param result  请求结果
     * @param config  配置数据
     * @return boolean
     */
    public static boolean canUseStrategy(AdConfigManager manager, AdResult result, PositionConfigBean config) {
        // Static bridge used by the anonymous callback in handleRemoteConfig; it delegates to
        // isStrategyUsable and needs a non-null manager.
        return manager.isStrategyUsable(result, config);
    }

    /**
     * 构造错误信息
     *
     * @param error error
     * @return Pair<errorCode, errorInfo>
     */
    private Pair<Integer, String> buildErrorInfo(VolleyError error) {
        // Starts from code -1 and a message built from the error's simple class name and message;
        // error types other than the three below keep these defaults.
        int errorCode = -1;
        StringBuilder errorInfo = new StringBuilder(error.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
        // Server errors keep that message with a prefix inserted at the front and take the
        // server's own error code.
        if (error instanceof YGServerError) {
            errorInfo.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            // Parse errors get code -500 and the whole stack trace appended, with a separator
            // before each frame.
            StringBuilder stackTraceBuilder = new StringBuilder();
            for (StackTraceElement ele : error.getStackTrace()) {
                stackTraceBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ele.toString());
            }
            errorCode = -500;
            errorInfo.append(stackTraceBuilder);
        } else if (error instanceof TimeoutError) {
            // Timeouts get code 500, and the class-and-message text is cleared and replaced by a
            // fixed text.
            errorCode = 500;
            errorInfo.setLength(0);
            errorInfo.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return new Pair<>(errorCode, errorInfo.toString());
    }

    /**
     * 回调配置数据
     *
     * @param productID 产品ID
     * @param token     投放ID
     * @param config    配置数据
     * @param items     广告配置
     */
    private void applyConfigItems(
            String productID,
            String token,
            PositionConfigBean config,
            ArrayList<PositionConfigBean.PositionConfigItem> items) {

        // A null list is ignored; an empty list changes nothing.
        if (items == null) {
            return;
        }
        // Each item receives its parent's position, strategy, crowd, module, limit, mute, IP and
        // bidding fields so it can be used without the parent; productID and token overwrite the
        // item's product and position IDs, and fillPoolConfigs passes null as productID.
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(config.getVAdPosId());
            item.setVadPosName(config.getVadPosName());
            //设置广告产品id
            item.setAdProductID(productID);
            //设置广告位id
            item.setAdPositionID(token);
            //设置策略ID
            item.setStgId(config.getStgId());
            //设置策略名称
            item.setStgName(config.getStgName());
            //设置人群id
            item.setCrowdId(config.getCrowdId());
            //设置模块id
            item.setModuleId(config.getModuleId());
            //设置模块名称
            item.setModuleName(config.getModuleName());
            item.setCpAdPosId(config.getCpAdPosId());
            //设置广告位名称
            item.setAdPosName(config.getAdPosName());
            //设置广告位类型
            item.setAdPositionType(config.getAdPositionType());
            //设置广告位类型名称
            item.setAdPositionTypeName(config.getAdPositionTypeName());
            //设置最大展示次数
            item.setMaxShowCount(config.getShowLimit());
            //设置ecpm限制
            item.setEcpmLimit(config.getEcpmLimit());
            //设置是否静音
            item.setMuted(config.getMuted());
            //设置请求ip
            item.setIp(config.getIp());
            //设置自动策略id
            item.setAutoStrategyId(config.getAutoStrategyId());
            //设置自动策略类型
            item.setAutoStrategyType(config.getAutoStrategyType());
            //设置竞价策略类型
            item.setBidStrategyType(config.getBidStrategyType());
        }
    }

    /**
     * 配置是否能使用
     *
     * @param result 请求结果
     * @param config PositionConfigBean
     * @return boolean
     */
    private boolean isStrategyUsable(AdResult result, PositionConfigBean config) {
        //竞价策略并且没有价格
        boolean nativeFailed = config.isBidStrategy() && (result.getPrices() == null
                || result.getPrices().size() == 0);
        //指定使用之前的策略
        boolean specifyReloadStg = config.isUsePreStg();
        //判断策略是否可用
        boolean usable = !specifyReloadStg && !nativeFailed;
        // Usable means the server did not ask to reuse the previous strategy and, for a bid
        // strategy, the result carries at least one price. Example: a bid strategy with an empty
        // price list gives nativeFailed true and usable false.
        if (LogHelper.isEnabled() && !usable) {
            // When both conditions hold, only the reuse message is logged because it is checked
            // first.
            if (specifyReloadStg) {
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.getSlotId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (nativeFailed) {
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.getSlotId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return usable;
    }

    /**
     * 请求失败回调
     *
     * @param result    请求比价结果
     * @param throwable 错误
     */
    private void onLoadError(AdResult result, VolleyError throwable) {
        // With no prices the cached config for the slot is tried; with prices the error is only
        // logged and config stays null, so the error goes straight to the bid callback.
        PositionConfigBean config = null;
        //没有价格，则尝试使用缓存的策略
        if (!result.hasPrices()) {
            config = AdCacheStore.getPositionConfigFromCache(result.getSlotId());
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
        }
        // A cached config is flagged as local and given a reason of the form code, separator,
        // message, then delivered like a remote one but straight to the bid callback, so it is not
        // cached again.
        if (config != null) {
            config.setLocalCacheConfig(true);
            //构造错误信息
            Pair<Integer, String> errorInfo = buildErrorInfo(throwable);
            config.setUseLocalStgReason(errorInfo.first + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorInfo.second);
            deliverConfig(result, result.getBidInfo(), config);
        } else {
            // Reached when nothing was cached or prices were present; the built code and message
            // go to the bid callback if one is set.
            Pair<Integer, String> dxError = buildErrorInfo(throwable);
            if (result.getBidInfo() != null) {
                result.getBidInfo().onError(dxError.first, dxError.second);
            }
        }
    }

    /**
     * 填充广告配置
     *
     * @param poolConfig 广告池配置
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> poolConfig) {
        // Pool entries use their pool ID as position and v-position ID and their pool name as
        // position name, filled before the items are stamped so the items inherit them.
        if (poolConfig == null) {
            return;
        }
        for (PositionConfigBean bean : poolConfig) {
            bean.setCpAdPosId(bean.getAdPoolId());
            bean.setVAdPosId(bean.getAdPoolId());
            bean.setAdPosName(bean.getAdPoolName());
            applyConfigItems(null, bean.getAdPoolId(), bean, bean.getAdConfig());
            applyConfigItems(null, bean.getAdPoolId(), bean, bean.getBidConfigs());
        }
    }

    /**
     * 回调配置数据
     *
     * @param result 请求结果
     * @param outer  配置回调
     * @param config 配置数据
     */
    private void deliverConfig(
            AdResult result, PositionConfigCallback outer, PositionConfigBean config) {

        // Algorithm strategies trigger a report before the callback and empty checks, even when no
        // callback is given.
        if (config != null && config.isAlgStrategy()) {
            ReportState.getInstance().report();
        }

        if (outer == null) {
            return;
        }
        // A missing or empty config is reported as error -1 instead of reaching onSuccess.
        if (config == null || config.isEmpty()) {
            outer.onError(
                    -1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // An empty IP is filled from AdConfigManager3's config tag before the items are stamped,
        // so the items copy the filled value.
        if (TextUtils.isEmpty(config.getIp())) {
            config.setIp(AdConfigManager3.getInstance().getConfigTag());
        }
        // Items in both the normal and the bid lists get the result's token as product ID and its
        // slot ID as position ID.
        applyConfigItems(
                result.getToken(), result.getSlotId(), config, config.getAdConfig());
        applyConfigItems(
                result.getToken(), result.getSlotId(), config, config.getBidConfigs());
        outer.onSuccess(config);
    }

    /**
     * 解析高ecpm配置
     *
     * @param callback 回调
     * @param jsObj    返回的js对象
     */
    private void parseHighEcpmConfig(LoadCallback callback, JSONObject jsObj) {
        // A null parse result skips the filling but is still passed to onSuccess.
        HighEcpmPositionConfigBean positionConfigBean = JSON.parseObject(
                jsObj.toString(), HighEcpmPositionConfigBean.class);
        if (positionConfigBean != null) {
            // All four pool lists are filled; null lists are skipped inside fillPoolConfigs.
            fillPoolConfigs(positionConfigBean.poolConfigs);
            fillPoolConfigs(positionConfigBean.errorPoolConfigs);
            fillPoolConfigs(positionConfigBean.bottomAdPoolConfigs);
            fillPoolConfigs(positionConfigBean.errorBottomAdPoolConfigs);
        }
        callback.onSuccess(positionConfigBean);
    }

    /**
     * 处理远端配置
     *
     * @param result 请求比价结果
     * @param config 配置数据
     */
    private void handleRemoteConfig(AdResult result, PositionConfigBean config) {
        //将配置设为已处理
        AdCacheStore.addHandledPosition(result.getSlotId());
        PositionConfigBean preStrategy = null;
        // The slot is already marked handled at this point; a null config skips the reuse check
        // and reaches deliverConfig as null, which reports error -1.
        if (config != null) {
            config.setLocalCacheConfig(false);
            // When the server asks for the previous strategy, the slot's cached config replaces
            // the new one; if nothing is cached, the new config is used after all.
            if (config.isUsePreStg()) {
                LogHelper.debug(
                        StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.getSlotId());
                preStrategy = AdCacheStore.getPositionConfigFromCache(result.getSlotId());
                if (preStrategy != null) {
                    if (SdkCore.isDebug()) {
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(preStrategy));
                    }
                    preStrategy.setUseLocalStgReason(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        // The reused cached config takes precedence; otherwise the server's config is delivered.
        PositionConfigBean tmp = preStrategy == null ? config : preStrategy;

        // Wraps the bid callback: errors are forwarded unchanged, while a delivered config is
        // first stored for the slot and then forwarded.
        deliverConfig(result, new PositionConfigCallback() {
            @Override
            public void onError(int errCode, String errorInfo) {
                if (result.getBidInfo() != null) {
                    result.getBidInfo().onError(errCode, errorInfo);
                }
            }

            @Override
            public void onSuccess(PositionConfigBean config) {
                if (config != null) {
                    // A config that asks to reuse the previous strategy, or a bid strategy with no
                    // prices, fails this check and is stored through cachePositionConfig instead
                    // of savePositionConfig.
                    if (canUseStrategy(AdConfigManager.this, result, config)) {
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.getSlotId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        //缓存正常的配置
                        AdCacheStore.savePositionConfig(result.getSlotId(), config);
                    } else {
                        AdCacheStore.cachePositionConfig(result.getSlotId(), config);
                    }
                }
                if (result.getBidInfo() != null) {
                    result.getBidInfo().onSuccess(config);
                }
            }
        }, tmp);
    }

    /**
     * 请求广告产品ID与广告位ID的对应配置
     *
     * @param callback 回调
     */
    public void fetchAdProdIdList(LoadCallback<List<AdProdID2PosAdIDBean>> callback) {
        requester.requestDefaultConfig(
                jsObj -> {
                    // Reads one array field from the default-config reply; a missing array and a
                    // request failure both produce onError(null), so callers cannot tell them
                    // apart.
                    JSONArray array = jsObj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (array == null) {
                        callback.onError(null);
                    } else {
                        List<AdProdID2PosAdIDBean> list = JSON.parseArray(array.toString(),
                                AdProdID2PosAdIDBean.class);
                        callback.onSuccess(list);
                    }
                }, throwable -> callback.onError(null));
    }

    /**
     * 加载广告预加载配置
     *
     * @param callback 回调
     */
    public void fetchPreLoadConfig(LoadCallback<PreLoadBean> callback) {
        requester.requestConfig(
                jsObj -> {
                    // A null parse result yields onError with a fixed message, while request
                    // failures pass the exception's message.
                    PreLoadBean preLoadBean = JSON.parseObject(jsObj.toString(),
                            PreLoadBean.class);
                    if (preLoadBean != null) {
                        callback.onSuccess(preLoadBean);
                    } else {
                        callback.onError(
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                },
                throwable -> callback.onError(throwable.getMessage())
        );
    }

    public void fetchHighEcpmConfig(LoadCallback<HighEcpmPositionConfigBean> callback) {
        // Replies go through parseHighEcpmConfig; failures pass the exception's message to the
        // callback.
        requester.reportOperationCount(jsObj -> parseHighEcpmConfig(callback, jsObj),
                throwable -> callback.onError(throwable.getMessage()));
    }

    /**
     * 请求广告配置数据
     *
     * @param result 请求结果
     */
    public void requestConfig(AdResult result) {
        // Entry point for position configs: success goes to handleRemoteConfig with the parsed
        // config and failure to onLoadError, and both end in the result's bid callback when one is
        // set.
        requester.requestPositionConfig(result,
                useful -> handleRemoteConfig(result, useful),
                throwable -> onLoadError(result, throwable));
    }
}
