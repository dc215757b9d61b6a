package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdController {
   private static final int DEFAULT_CAPACITY = 8;
   private int adPositionType;
   private final String positionId;
   public String adPosId;
   private final AdPositionController reporter;
   private AdChain adListener2;
   private Book loadListener;
   private final AtomicBoolean finished = new AtomicBoolean();
   private final AtomicBoolean loadingFlag;
   private final Map<String, AdStrategyParams> itemCache = new ConcurrentHashMap<>();  //缓存广告策略
   private AdLoader currentLoader;
   private AdLoader bestLoader = null;
   private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
   private AdCallback2 itemStatus;
   private AdLoadListener2 cacheConfig;
   private StringBuilder logBuilder;
   private long requestTime;
   private long startTime;
   public void setCacheConfig(AdLoadListener2 config) {
      resetRetryCount();
      this.cacheConfig = config;
      addFlag(1024);
      startLoad();

   }
   public void setHighEcpm(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long requestTime, long startTime) {
      resetRetryCount();
      addFlag(64);
      this.highEcpmItem = item;
      this.requestTime = requestTime;
      this.startTime = startTime;
      startLoad();
   }
   public int getCountForKey(String key) {
      return getOrCreateItem(key).getCount();
   }

   public String getPositionId() {
      return positionId;
   }

   public String getAdPosId() {
      return adPosId;
   }

   public boolean isFlagThirtyTwo() {
      return hasFlag(32);
   }

   public void incrementCount(String key) {
      AdStrategyParams item = getOrCreateItem(key);
      item.setPriority(item.getPriority() + 1);
   }

   public String getLogText() {
      if (logBuilder == null) logBuilder = new StringBuilder("");
      return logBuilder.toString();
   }

   public void incrementRequest(String key) {
      AdStrategyParams item = getOrCreateItem(key);
      item.setCount(item.getCount() + 1);
   }

   public void loadWithListener(Activity activity,ContainerState listener) {
      loadAdWithCallback(activity, -1,listener);
   }

   public boolean isStarted2() {
      return finished.get();
   }

   public void loadWithActivity(Activity activity) {
      loadAdWithCallback(activity, -1,null);
   }

   public synchronized void loadAdForKey(String key) {
      AdStrategyParams item = getOrCreateItem(key);
      boolean paused = item.isPaused();
      int priority = item.getPriority();
      int limit = item.getLimit();
      int count = item.getCount();
      String name = item.getName();
      AdPositionInfo info = item.getConfig();
      int status = info.getStatus();
      boolean flagBool = info.isFlagged();
      String strategyName = info.getStrategyName();
      info.setSessionId(reporter.getSessionId());
      boolean hasInvolvedSources = false;
      if (!paused) {
         AdLoader loader = getActiveLoader();
         long loadTime = info.getLoadTime();
         long uptimeMillis = SystemClock.uptimeMillis();
         if (bestLoader != null && bestLoader.getCacheKey().equals(key) && (loader == null || loader.getSortPrice() < bestLoader.getSortPrice()) ) {
            loader = bestLoader;
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId,StringDecoder.decode(new byte[]{}, new byte[]{})+loader.getEcpm());
         }
         if (loader != null) {
            AdPositionInfo resultInfo;
            if(loader.isReused()&&!loader.getCacheKey().equals(key)){
               StringDecoder.decode(new byte[]{}, new byte[]{});
               LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{})+positionId,StringDecoder.decode(new byte[]{}, new byte[]{}));
               if(isFlagFour()){
                  info.setFinalEcpm(info.getEcpm());
                  info.setFinalShareRatio(info.getShareRatio());
                  info.setFinalSortPrice(info.getSortPrice());
                  info.setFinalBidType(info.getBidType());
                  info.setCostTime(SystemClock.elapsedRealtime()-loadListener.getStartElapsedTime());
               }
               resultInfo = info;
            }else{
               resultInfo = loader.getPositionInfo();
               resultInfo.setEcpm(loader.getEcpm());
               if(isFlagFour()){
                  resultInfo.setFinalEcpm(loader.getEcpm());
                  resultInfo.setFinalShareRatio(loader.getAdSource().getShareRatio());
                  resultInfo.setFinalSortPrice(loader.getSortPrice());
                  resultInfo.setFinalBidType(loader.getPositionInfo().getBidType());
                  resultInfo.setCostTime(loader.getLoadedElapsedTime()-loadListener.getStartElapsedTime());
               }
            }
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getSortPrice());
            applyAdType(resultInfo,getStatistics());
            if(isFlagFour()){
               resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
               resultInfo.setRequestCount(loadListener.getRequestCount());
               resultInfo.setSuccessCount(loadListener.getSuccessCount());
               resultInfo.setFailCount(loadListener.getFailCount());
               resultInfo.setTimeoutCount(loadListener.getTimeoutCount());
            }
            else if(isFlagSixtyFour()){
               resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isFlagThousand()){
               resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isBiddingState()){
               resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isFlagFiveTwelve()){
               resultInfo.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (loader.getOwner() != null) {
               resultInfo.setOwnerHash(loader.getOwner().hashCode());
            }
            resultInfo.setRequestTag(info.getRequestTag());
            resultInfo.setPriority(priority);
            resultInfo.setLimit(limit);
            resultInfo.setCount(count);
            resultInfo.setName(name);
            resultInfo.setStatus(status);
            resultInfo.setFlagged(flagBool);
            resultInfo.setStrategyName(strategyName);
            long startTime = item.getStartTime();
            long elapsed = uptimeMillis - startTime;
            if (elapsed <= 0) {
               elapsed = SystemClock.uptimeMillis() - startTime;
            }
            reporter.setLoadTime(elapsed);
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resultInfo.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed);
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            EventReporter3.reportTiming(resultInfo, startTime, uptimeMillis, elapsed);
            item.setPaused(true);
            if (item.isVisible()) {
               item.setVisible(false);
               reporter.onNoAd(adListener2);
            }
            AdPositionInfo sourceInfo = loader.getPositionInfo();
            BidRecordCache.getInstance().recordBid(
                  true,
                  sourceInfo.getSourceName(),
                  loader.getAdId(),
                  sourceInfo.getStrategyId(),
                  loader.getEcpm(),
                  loader.getWinPrice(),
                  sourceInfo.getLosePrice(),
                  sourceInfo.getShareRatio(),
                  false,
                  System.currentTimeMillis()
            );
         }else {
            applyAdType(info,getStatistics());
            if(isFlagFour()){
               info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isFlagSixtyFour()){
               info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isFlagThousand()){
               info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isBiddingState()){
               info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else if(isFlagFiveTwelve()){
               info.setOptimizeType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            info.setOwnerHash(this.hashCode());
            info.setPriority(priority);
            info.setLimit(limit);
            info.setCount(count);
            info.setName(name);
            info.setEndTime(SystemClock.uptimeMillis());
            EventReporter3.reportTiming(info, loadTime, uptimeMillis, info.getElapsedTime());
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.getElapsedTime());
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            reporter.setLoadTime(info.getElapsedTime());
            item.setPaused(true);
            if (item.isVisible()) {
               item.setVisible(false);
               reporter.onNoAd(adListener2);
            }
         }
         hasInvolvedSources = true;
      }
      else {
         LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId, StringDecoder.decode(new byte[]{}, new byte[]{}) );
      }
      registerLoader(adPosId);
      if (hasInvolvedSources) bindListener(null);
   }

   public boolean isReadyForKey(String key) {
      return getOrCreateItem(key).isPaused();
   }

   public int countChain() {
      AdChain chain = adListener2;
      if (chain instanceof AdChainManager) {
         chain = ((AdChainManager) chain).getParentChain();
      }
      int count = 0;
      while (null != chain) {
         chain = chain.getParent();
         count += 1;
      }
      return count;
   }
   public String getIndexString() {
      return String.valueOf(adPositionType);
   }
   public String getCountString() {
      return String.valueOf(adPositionType);
   }

   public AdStrategyParams getOrCreateItem(String key) {
      AdStrategyParams item;
      if (itemCache.containsKey(key)) {
         item = itemCache.get(key);
      } else {
         item = new AdStrategyParams();
         item.setActive(AdConfigManager3.getInstance().shouldShowAd(positionId));
         itemCache.put(key, item);
      }
      return item;
   }
   public void setLoader(AdLoader loader) {
      resetRetryCount();
      addFlag(8);
      this.currentLoader = loader;
      startLoad();
   }
}
