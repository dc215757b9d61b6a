package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController {

    private static final int FLAG_BIT_4 = 16;
    private static final int FLAG_BIT_6 = 64;
    private static final int FLAG_BIT_5 = 32;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_7 = 128;
    private static final int FLAG_BIT_2 = 4;
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_9 = 512;
    private static final int FLAG_BIT_10 = 1024;
    private static final int FLAG_BIT_8 = 256;
    private static final int FLAG_BIT_3 = 8;

    @Deprecated
    public static final String LEGACY_KEY = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static long timeoutMillis = 5000L;

    private AdStateListener adStateListener;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private long loadStartTime;

    public String adPosId;

    private int adPositionType;

    private String adPositionTypeName;

    private String adUnitId;

    private boolean released;

    private LoaderGroup loaderGroup;

    private long requestStartTime;

    private final AtomicBoolean destroyed = new AtomicBoolean();

    private Context context;

    private final String positionId;

    private final String logTag;

    private AdWorker adWorker;

    private AdStatistics statistics;

    private String sourceTag;


    public static class FailureReporter implements AdCallback2 {

        private final AdController controller;

        private final String placement;

        public FailureReporter(AdController controller, String placement) {
            this.controller = controller;
            this.placement = placement;
        }

        @Override
        public void onPositionConfigReady(PositionConfigBean pcb) {
            AdController ctrl = controller;
            if (ctrl == null || ctrl.isStarted2()) {
                return;
            }
            if (getCallback(controller) != null) {
                getCallback(controller).onPositionConfigReady(pcb);
            }

            setAdUnitId(controller, pcb.getVAdPosId());
            setFailCount(controller, pcb.getAdPositionType());
            setSourceTag(controller, pcb.getAdPositionTypeName());
            getAdEventHandler(controller).onConfigReady(pcb, placement);

            if (controller.isFlagSixtyFour() || controller.isFlagThousand()) {
                controller.adPosId = String.valueOf(pcb.getAdPositionType());
            } else {
                controller.adPosId = controller.getDisplayName();
            }


            if (pcb.isAutoStrategy() || pcb.isBidStrategy()) {
                LogHelper.info(EventReporter3.logTag, controller.getLogPrefix() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                AdConfigManager3.getInstance().forceEnable();
            }

            if (controller.isStarted()) {
                if (!TextUtils.isEmpty(getAdUnitId(controller))) {
                    if (AdLoaderCache.getInstance().addListener(getAdUnitId(controller), controller)) {
                        LogHelper.verboseLong(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{})
                                + getPositionId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + getAdUnitId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    LogHelper.verboseLong(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getPositionId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + getAdUnitId(controller) + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                AdLoader loader = buildLoader(controller, pcb);
                if (loader != null) {
                    fillFromLoader(controller, pcb, loader, placement);
                    return;
                }
            }

            if (controller.isFlagEight() && getLoader(controller) != null) {
                showAd(controller, pcb, getLoader(controller));
                LogHelper.verboseLong(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }



            if (controller.isSkipped() && AdLoaderCache3.getSilentLogger().findCachedAd(controller.adPosId) != null) {
                LogHelper.debug(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                getAdEventHandler(controller).onCacheHit(pcb);
                if (getAdListener(controller) != null) {
                    getAdListener(controller).onAdLoaded();
                }
                return;
            }



            getAdEventHandler(controller).onRequestStart(pcb);



            final int count = AdConfigManager3.getInstance().getAdSource(pcb.getAdPositionType()).count;

            AdStrategyParams item = controller.getOrCreateItem(placement);
            final long oldStart = item.getDuration();

            // Config has no ad sources: report it and skip the request.
            if (pcb.isEmpty() && !TextUtils.isEmpty(pcb.getStgId())) {
                AdPositionInfo info = AdPositionInfo.fromConfigBean(pcb);
                info.setRequestHash(controller.hashCode());
                EventReporter3.applyPositionLimits(info, pcb);
                info.setPlacement(placement);
                info.setPositionId(getPositionId(controller));
                info.setStartTime(SystemClock.uptimeMillis());
                if (controller.isFlagFour()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagSixtyFour()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagThousand()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isBiddingState()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (controller.isFlagFiveTwelve()) {
                    info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    info.setConfigState(pcb.isConfigFromCache()
                            ? StringDecoder.decode(new byte[]{}, new byte[]{})
                            : StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                info.setFromCache(pcb.isConfigFromCache());
                if (controller.isFlagSixtyFour()) {
                    info.setRequestTime(getStartTime(controller));
                } else {
                    info.setRequestTime(SystemClock.uptimeMillis());
                }
                info.setResultCode(0);
                info.setAdCount(count);
                info.setFlags(controller.getFlags());
                if (getBidResult(controller) != null) {
                    info.setHighEcpmValue(getBidResult(controller).getValue());
                }
                EventReporter3.reportCompact(info);
                LogHelper.verboseLong(getSourceTag(controller), getPositionId(controller) + " " + getAdUnitId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                ThreadUtils2.postToMainThread(() -> handleBeanError(pcb));
                return;
            }


            final long now = SystemClock.uptimeMillis();


            item.setStartTime(now);
            AdPositionInfo info = AdPositionInfo.fromConfigBean(pcb);
            info.setPlacement(placement);
            info.setPositionId(getPositionId(controller));
            info.setFillTargetNum(pcb.getFillAdTargetNum());
            info.setStartTime(now);
            if (controller.isFlagFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagSixtyFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagThousand()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isBiddingState()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagFiveTwelve()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                info.setConfigState(pcb.isConfigFromCache()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            info.setAdCount(count);
            info.setFromCache(pcb.isConfigFromCache());
            info.setLocalStrategyReason(pcb.getUseLocalStgReason());
            info.setFlags(controller.getFlags());
            if (getBidResult(controller) != null) {
                info.setHighEcpmValue(getBidResult(controller).getValue());
            }
            info.setExtra(controller.getRequestExtra());
            EventReporter3.applyPositionLimits(info, pcb);

            item.setPositionInfo(info);

            info = AdPositionInfo.fromConfigBean(pcb);
            EventReporter3.applyPositionLimits(info, pcb);

            info.setPlacement(placement);
            info.setRequestHash(controller.hashCode());

            info.setPositionId(getPositionId(controller));
            info.setStartTime(oldStart);
            if (controller.isFlagFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagSixtyFour()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagThousand()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isBiddingState()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (controller.isFlagFiveTwelve()) {
                info.setConfigState(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                info.setConfigState(pcb.isConfigFromCache()
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            info.setFromCache(pcb.isConfigFromCache());
            info.setLocalStrategyReason(pcb.getUseLocalStgReason());
            if (controller.isFlagSixtyFour()) {
                info.setRequestTime(getStartTime(controller));
            } else {
                info.setRequestTime(SystemClock.uptimeMillis());
            }
            info.setResultCode(0);
            info.setAdCount(count);
            info.setFlags(controller.getFlags());
            if (getBidResult(controller) != null) {
                info.setHighEcpmValue(getBidResult(controller).getValue());
            }
            EventReporter3.reportCompact(info);
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey(controller));
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller));

            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getCpAdPosId());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getVAdPosId());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getAdPosName());
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getStgId());

            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + pcb.getVAdPosId());
            startRequest(controller, placement, pcb);


            if (getListener(controller) == null) {
                LogHelper.error(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionKey(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller)
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));

                ThreadUtils2.postToMainThread(() -> {
                    reportFailure();
                });
                return;
            }

            setPositionKey(controller, placement);
            LogHelper.debug(getSourceTag(controller), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPositionId(controller));
            setReleased(controller, false);
            getListener(controller).reset();
            int chain = controller.countChain();


            // Time out the whole chain after the per-ad timeout times the chain length.
            getHandler(controller).removeCallbacksAndMessages(null);
            getHandler(controller).postDelayed(() -> clearState(controller), getListener(controller).getTimeoutMillis() * chain);
        }

    }
}
