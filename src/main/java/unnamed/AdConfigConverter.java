/*
 * Translates protobuf configuration messages from the server into the SDK's local config objects.
 * convertGlobalConfig builds an AdConfig2 from the global response, and convertAdConfig builds a
 * PositionConfigBean for one ad position. Each public entry point copies scalar fields directly
 * and hands nested repeated messages to private helpers. Each list helper returns null for null
 * input, and otherwise returns a new list with one local item per protobuf item, in input order.
 * Helpers chain: impression limits call the platform-limit converter, and the request-frequency
 * converter calls the high-price recycle converter.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * pb对象转本地对象工具
 *
 */
public class AdConfigConverter {

    /**
     * 描述：GlobalConfigBeanPb.Resp转本地AdConfig对象
     * @param resp GlobalConfigBeanPb.Resp
     * @return AdConfig对象
     **/
    public static AdConfig2 convertGlobalConfig(GlobalConfigBeanPb.Resp resp){
        // A null response gives null rather than an empty config, so callers must check the
        // result.
        if(resp == null){
            return null;
        }
        AdConfig2 config = new AdConfig2();
        config.adSourceConfigJson = resp.getAppSourceConfig();
        config.userMustang = resp.getUserMustang();
        config.projectId = resp.getProjectId();
        // Prices are numeric in the message but are stored as their String.valueOf text.
        config.minPrice = String.valueOf(resp.getWiPrice());
        config.maxPrice = String.valueOf(resp.getFaPrice());
        config.uploadRate = resp.getUploadRate();
        config.uploadMissPositionList = resp.getUploadMissPositionList();
        config.closePositionList = resp.getClosePositionListList();
        config.filterEventList = resp.getFilterEventListList();
        config.bidCacheTime = resp.getBidCacheTime();
        // If any ad type string is not an integer, convertPositionAdTypes throws, and the whole
        // global conversion is aborted.
        config.sourceList = convertPositionAdTypes(resp.getPositionAdTypeConfigsList());
        config.groups = convertImpressionLimits(resp.getImpressionLimitsList());
        config.switches = convertAdReqFreqConfig(resp.getAdReqFreqConfigDto());
        // Base and high pools go through the same converter, so both lists share one shape.
        config.basePoolConfigs = convertPoolConfigs(resp.getBasePoolConfigListList());
        config.highPoolConfigs = convertPoolConfigs(resp.getHighPoolConfigListList());
        config.ip = resp.getIp();
        config.ksMediaId = resp.getKsMediaId();
        config.waterfallDropNum = resp.getWaterfallDropNum();
        config.waterfallParallel = convertWaterfallParallel(resp.getWaterfallParallelNum());
        config.bidCacheLimit = resp.getBidCacheLimit();
        config.waterfallDropNum = resp.getWaterfallDropNum();
        config.waterfallParallel = convertWaterfallParallel(resp.getWaterfallParallelNum());

        //debug模式下打印配置信息
        if(SdkCore.isDebug()) {
            BackgroundExecutor.executeInBackground(() -> {
                LogHelper.debug(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + JSON.toJSONString(config)
                );
            });
        }
        return config;
    }

    /**
     * Turns each position ad-type entry into an AdSourceConfig, parsing the ad type string into an
     * integer source id.
     */
    private static List<AdConfig2.AdSourceConfig> convertPositionAdTypes(List<GlobalConfigBeanPb.PositionAdTypeConfig> pbData){
        if(pbData == null){
            return null;
        }
        List<AdConfig2.AdSourceConfig> localData = new ArrayList<>();
        for(GlobalConfigBeanPb.PositionAdTypeConfig item: pbData) {
            AdConfig2.AdSourceConfig localItem = null;
            AdConfig2.AdSourceConfig data = localItem.create();
            try {
                data.sourceId = Integer.parseInt(item.getAdType());
            }catch(NumberFormatException e){
                throw new RuntimeException(e);
            }
            // Only positive expire and over times are copied. Zero or negative values leave the
            // AdSourceConfig's own defaults in place.
            if(item.getExpireTime() > 0) {
                data.expireTime = item.getExpireTime();
            }
            if(item.getOverTime() > 0){
                data.overTime = item.getOverTime();
            }
            localData.add(data);
        }
        return localData;
    }

    /**
     * Maps platform limit entries to AdItemConfig: limited bidding goes to cacheable, limited
     * platform to id and limited time to ecpm.
     */
    private static List<AdConfig2.AdItemConfig> convertPlatformLimits(List<GlobalConfigBeanPb.PlatformLimitVO> pbData){
        if(pbData == null)
            return null;
        List<AdConfig2.AdItemConfig> localData = new ArrayList<>();
        for(GlobalConfigBeanPb.PlatformLimitVO item: pbData){
            AdConfig2.AdItemConfig data = new AdConfig2.AdItemConfig();
            data.cacheable = item.getLimitedBidding();
            data.id = item.getLimitedPlatform();
            data.ecpm = item.getLimitedTime();
            localData.add(data);
        }
        return localData;
    }

    /**
     * Builds one group per ad position type, with the position type as its text id (3 becomes "3")
     * and its platform limits converted as the group's items.
     */
    private static List<AdConfig2.AdGroupConfig> convertImpressionLimits(List<GlobalConfigBeanPb.ImpressionLimitVO> pbData){
        if(pbData == null)
            return null;
        List<AdConfig2.AdGroupConfig> localData = new ArrayList<>();
        for(GlobalConfigBeanPb.ImpressionLimitVO item: pbData){
            AdConfig2.AdGroupConfig data = new AdConfig2.AdGroupConfig();
            data.id = String.valueOf(item.getAdPositionType());
            data.items = convertPlatformLimits(item.getPlatformLimitsList());
            localData.add(data);
        }
        return localData;
    }

    /**
     * Builds one PositionConfigItem from an ad rule. String fields are copied only when non-empty,
     * and ad style only when non-zero, so empty or zero values keep the item's defaults. The other
     * fields are copied unconditionally.
     */
    private static PositionConfigBean.PositionConfigItem convertAdRule(AdConfigProto.AdConfigResp.AdRuleConfig pb){
        if(pb == null)
            return null;
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        if(!TextUtils.isEmpty(pb.getAdId())) {
            item.setAdId(pb.getAdId());
        }
        if(!TextUtils.isEmpty(pb.getAdName())) {
            item.setAdName(pb.getAdName());
        }
        if(!TextUtils.isEmpty(pb.getAdPlatform())) {
            item.setAdPlatform(pb.getAdPlatform());
        }
        if(pb.getAdStyle() != 0) {
            item.setAdStyle(pb.getAdStyle());
        }
        item.setAdType(pb.getAdType());
        if(!TextUtils.isEmpty(pb.getAdTypeName())) {
            item.setAdTypeName(pb.getAdTypeName());
        }
        item.setOpenShare(pb.getOpenShare());
        // Field names differ between the two sides: outSort becomes priorityS, ecpm becomes
        // thirdEcpm and inSort becomes weightL.
        item.setPriorityS(pb.getOutSort());
        item.setProperty(pb.getProperty());
        item.setRevealEcpm(pb.getRevealEcpm());
        item.setShakeStatus(pb.getShakeStatus());
        item.setThirdEcpm(pb.getEcpm());
        item.setUseIcon(pb.getUseIcon());
        item.setWeightL(pb.getInSort());
        return item;
    }

    /**
     * Each high-price unshown recycle field becomes a StrategyEntry, with its ecpm as the
     * threshold and its position type as the sourceId.
     */
    private static List<AdConfig2.StrategyEntry> convertHighPriceRecycleFields(List<GlobalConfigBeanPb.HighPriceUnShowRecycleField> pb){
        if(pb == null)
            return null;
        List<AdConfig2.StrategyEntry> data = new ArrayList<>();
        for(GlobalConfigBeanPb.HighPriceUnShowRecycleField item: pb){
            AdConfig2.StrategyEntry entry = new AdConfig2.StrategyEntry();
            entry.threshold = item.getEcpm();
            entry.sourceId = item.getPositionType();
            data.add(entry);
        }
        return data;
    }

    /**
     * Builds the PositionConfigBean for one ad position, and returns null for a null response.
     */
    public static PositionConfigBean convertAdConfig(AdConfigProto.AdConfigResp adConfig){
        if(adConfig == null){
            return null;
        }
        PositionConfigBean config = new PositionConfigBean();
        // The rule list is set only when it has entries, so an empty list in the message leaves
        // the bean's default list untouched instead of storing an empty one.
        if(adConfig.getConfigsList() != null && adConfig.getConfigsList().size() > 0){
            ArrayList<PositionConfigBean.PositionConfigItem> configs = new ArrayList<>();
            for(AdConfigProto.AdConfigResp.AdRuleConfig ad: adConfig.getConfigsList()){
                configs.add(convertAdRule(ad));
            }
            config.setAdConfig(configs);
        }
        config.setAdPositionType(adConfig.getAdPositionType());
        if(!TextUtils.isEmpty(adConfig.getAdPositionTypeName())) {
            config.setAdPositionTypeName(adConfig.getAdPositionTypeName());
        }
        if(!TextUtils.isEmpty(adConfig.getAdPosName())) {
            config.setAdPosName(adConfig.getAdPosName());
        }
        // The crowd id is stored twice: here as the audience id, and again below as the crowd id.
        if(!TextUtils.isEmpty(adConfig.getCrowdId())){
            config.setAudienceId(adConfig.getCrowdId());
        }
        // Bid rules are converted with the same rule converter as the ordinary rules and kept in a
        // separate list.
        if(adConfig.getBidConfigsList() != null && adConfig.getBidConfigsList().size() > 0){
            ArrayList<PositionConfigBean.PositionConfigItem> configs = new ArrayList<>();
            for(AdConfigProto.AdConfigResp.AdRuleConfig ad: adConfig.getBidConfigsList()){
                configs.add(convertAdRule(ad));
            }
            config.setBidConfigs(configs);
        }
        config.setCacheEmptyAutoPush(adConfig.getCacheAfterShow());
        config.setCacheNotEmptyAutoBidding(adConfig.getPriceRatioStatus());
        if(!TextUtils.isEmpty(adConfig.getCpAdPosId())) {
            config.setCpAdPosId(adConfig.getCpAdPosId());
        }
        if(!TextUtils.isEmpty(adConfig.getCrowdId())){
            config.setCrowdId(adConfig.getCrowdId());
        }
        config.setEnableCache(adConfig.getSupportCacheStatus());
        config.setEnableCacheHighEcpmAdPool(adConfig.getHighStatus());
        // The interval time is narrowed to int by a cast, so a value outside the int range wraps.
        config.setIntervalTime((int)adConfig.getIntervalTime());
        if(adConfig.getLimitAdIdList() != null && adConfig.getLimitAdIdList().size() > 0){
            // Limit lists are copied into new ArrayLists, so the bean holds its own mutable list
            // rather than the message's list.
            config.setLimitAdId(new ArrayList<>(adConfig.getLimitAdIdList()));
        }
        if(adConfig.getLimitPlatformList() != null && adConfig.getLimitPlatformList().size() > 0){
            config.setLimitPlatform(new ArrayList<>(adConfig.getLimitPlatformList()));
        }
        if(!TextUtils.isEmpty(adConfig.getLimitStg())) {
            config.setLimitStg(adConfig.getLimitStg());
        }
        // A module id of zero is treated as unset; any other value is stored as its decimal text.
        if(adConfig.getModuleId() != 0) {
            config.setModuleId(String.valueOf(adConfig.getModuleId()));
        }
        if(!TextUtils.isEmpty(adConfig.getModuleName())) {
            config.setModuleName(adConfig.getModuleName());
        }
        config.setMuted(adConfig.getMuted());
        if(!TextUtils.isEmpty(adConfig.getStgId())) {
            config.setStgId(adConfig.getStgId());
        }
        if(!TextUtils.isEmpty(adConfig.getStgName())) {
            config.setStgName(adConfig.getStgName());
        }
        config.setUsePreStg(adConfig.getUsePreStg());
        if(!TextUtils.isEmpty(adConfig.getVrAdPosId())) {
            config.setVAdPosId(adConfig.getVrAdPosId());
        }
        if(!TextUtils.isEmpty(adConfig.getVrAdPosName())) {
            config.setVadPosName(adConfig.getVrAdPosName());
        }
        config.setAlgStrategy(adConfig.getAlgStrategy());
        // The predicted-ecpm map is copied into a new HashMap only when it has at least one entry.
        if(adConfig.getPredictEcpmMapMap() != null && adConfig.getPredictEcpmMapCount() > 0){
            config.setPredictEcpmMap(new HashMap<>(adConfig.getPredictEcpmMapMap()));
        }
        config.setPredictId(adConfig.getPredictId());
        // The fill target is clamped to at least 1: 0 or -2 becomes 1, and 3 stays 3.
        config.setFillAdTargetNum(Math.max(1, adConfig.getFillAdTargetNum()));
        config.setBidEcpmLimit(adConfig.getBidShowTargetEcpm());
        config.setAutoStrategyType(adConfig.getStrategyAudienceType());
        config.setAutoStrategyId(adConfig.getAutoStrategyId());
        config.setIp(adConfig.getIp());
        config.setBidStrategyType(adConfig.getRealTimeBidType());
        return config;
    }

    /**
     * Copies the per-platform parallel request counts into a ConfigEntry, and returns null for
     * null input.
     */
    private static AdConfig2.ConfigEntry convertWaterfallParallel(GlobalConfigBeanPb.WaterfallParallel pb){
        if(pb == null)
            return null;
        AdConfig2.ConfigEntry data  = new AdConfig2.ConfigEntry();
        data.csjParallelNum = pb.getCsjParallelNum();
        data.gdtParallelNum = pb.getGdtParallelNum();
        data.baiduParallelNum = pb.getBaiduParallelNum();
        data.ksParallelNum = pb.getKsParallelNum();
        data.elsePlatformParallelNum = pb.getElsePlatformParallelNum();
        return data;
    }

    /**
     * Each pool config maps its ad type to positionType, keeps its poolId, and assigns its
     * position id list to sourceIds directly, without copying.
     */
    private static List<AdConfig2.HighEcpmConfigItem> convertPoolConfigs(List<GlobalConfigBeanPb.PoolConfig> pbData){
        if(pbData == null){
            return null;
        }
        List<AdConfig2.HighEcpmConfigItem> localData = new ArrayList<>();
        for(GlobalConfigBeanPb.PoolConfig pbItem: pbData){
            AdConfig2.HighEcpmConfigItem localItem = new AdConfig2.HighEcpmConfigItem();
            localItem.positionType = pbItem.getAdType();
            localItem.poolId = pbItem.getPoolId();
            localItem.sourceIds = pbItem.getPositionIdList();
            localData.add(localItem);
        }
        return localData;
    }

    /**
     * Copies the request-frequency settings into AdConfigSwitches. The fill audience list is
     * always copied into a new list, but the unused share-pool list is set only when it has
     * entries; otherwise that field keeps its default.
     */
    private static AdConfig2.AdConfigSwitches convertAdReqFreqConfig(GlobalConfigBeanPb.AdReqFreqConfigDto dto){
        if(dto == null)
            return null;
        AdConfig2.AdConfigSwitches configSwitches = new AdConfig2.AdConfigSwitches();
        configSwitches.fillSkipRate = dto.getFillSkipRate();
        configSwitches.fillAudienceList = new ArrayList<>(dto.getFillAudienceList());
        configSwitches.freqTime = dto.getFreqTime();
        configSwitches.freqAdIdCeil = dto.getFreqAdIdCeil();
        configSwitches.shareEcpm = dto.getShareEcpm();
        configSwitches.shareStatus = dto.getShareStatus();
        configSwitches.mergeStatus = dto.getMergeStatus();
        configSwitches.firstUnshowRecycleStatus = dto.getFirstUnshowRecycleStatus();
        configSwitches.strategies = convertHighPriceRecycleFields(dto.getHighPriceUnShowRecycleFieldsList());
        configSwitches.highPriceCacheTime = dto.getHighPriceCacheTime();
        configSwitches.highPriceBackendNotify = dto.getHighPriceBackendNotify();
        configSwitches.highPriceUnshowRecycleStatus = dto.getHighPriceUnshowRecycleStatus();
        configSwitches.bidCacheStatus = dto.getBidCacheStatus();
        if(dto.getUnusedSharePoolPositionListCount() > 0){
            configSwitches.unusedSharePoolPositionList = new ArrayList<>(dto.getUnusedSharePoolPositionListList());
        }
        configSwitches.clientBid = dto.getClientBid();
        return configSwitches;
    }
}
