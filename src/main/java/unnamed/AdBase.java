/*
 * Base for ad loaders that take part in a price auction between sources. startRequest records the
 * request data, applies the price, starts the timer and calls loadAds. When the bid is settled,
 * onBiddingWin or onBiddingLoss receives the competing loader, stores it, derives a price in cents
 * and then calls a subclass dispatch hook. finishLoad stops the timer and hands over to onFinish.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 竞价广告加载器基类
 */
public abstract class AdBase extends AdLoader {

    /**
     * Set to true on a win and to false on a loss.
     */
    @Deprecated
    public boolean isUpstream;

    public Double price;

    public String requestId;

    /**
     * A non-empty value is required before the win report is sent.
     */
    public String reportUrl;

    /**
     * A non-empty value is required before the loss report is sent.
     */
    public String mediaUrl;

    /**
     * Set on a win to the loader that was beaten; its eCPM caps computeDynamicPrice. While null,
     * this loader's own eCPM is used instead.
     */
    public AdLoader higherLoader;

    /**
     * Set on a loss to the winning loader.
     */
    public AdLoader lowerLoader;

    /**
     * Set on a loss from the winner's eCPM through toCents, so it is always a multiple of 100.
     */
    public int cents;

    /**
     * 动态价格
     */
    public int dynamicPrice;

    public AdLoader pendingLoader;

    /**
     * This field initializer runs after the AdLoader constructor returns, so getStatistics sees
     * state set there; startRequest later stamps the start time on it.
     */
    protected final AdPositionInfo adErrorReporter = getStatistics();


    public AdBase(Context context,
                  AdPlatformSdk platformSdk,
                  PositionConfigBean.PositionConfigItem slot,
                  AdListener eventListener,
                  ContainerState loadCallback,
                  String logTag) {
        super(context, platformSdk, slot, eventListener, loadCallback, logTag);
    }

    /**
     * 开启请求流程
     */
    public void startRequest(String requestId, Double price, String reportUrl, String mediaUrl) {
        this.requestId = requestId;
        this.price = price;
        this.reportUrl = reportUrl;
        this.mediaUrl = mediaUrl;

        // The price is applied and the timer started before loadAds, so loading begins with both
        // in place.
        applyPrice(price);
        startTimer();

        // Uptime is monotonic, so the start time is not affected by wall-clock changes.
        adErrorReporter.setStartTime(SystemClock.uptimeMillis());
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + price);
        loadAds();
    }

    /**
     * 广告竞价失败时回调
     *
     * @param platformSdk 赢了的渠道
     */
    @Override
    public void onBiddingLoss(AdLoader platformSdk) {
        super.onBiddingLoss(platformSdk);

        // super still runs first; after that the method does nothing once bidding is no longer
        // active.
        if (!isBiddingActive()) {
            return;
        }
        isUpstream = false;
        // A loss sets result 8 and status 4; a win sets the reverse, 4 and 8.
        setBidResult(8);
        setBidStatus(4);
        lowerLoader = platformSdk;
        // Example: winner eCPM 12.34 with a configured increment of 0.5 gives 12.84, which is
        // truncated to 12 and stored as 1200.
        cents = toCents(platformSdk.getEcpm());
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + lowerLoader.getEcpm()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + cents
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + cents
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The hook runs after lowerLoader and cents are set, so it can read both.
        onWinDispatch();
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + cents);

        // Failure is reported only while the forced-on flag is off.
        if (!AdConfigManager3.getInstance().isForcedOn()) {
            notifyFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // TextUtils.isEmpty treats null as empty, so a null mediaUrl also skips the report.
        if (!TextUtils.isEmpty(mediaUrl)) {
            EventReporter3.reportFlag(adErrorReporter, false, cents);
        }
    }

    /**
     * 硬编码计算一个动态价格
     *
     * @return 价格
     */
    public int computeDynamicPrice() {
        BigDecimal minPrice = AdConfigManager3.getInstance().getMinPrice();
        // random() is in [0,1), so multiple is a whole number from 1 to 5.
        double multiple = Math.floor(1 + (Math.random() * 5));
        double higherPrice = higherLoader != null ? higherLoader.getEcpm() : getEcpm();
        // 当前广告价格与高优先级广告价格相比较, 取最小值
        double price = Math.min(getEcpm() - (0.01 * multiple), higherPrice + minPrice.doubleValue());
        // Example: eCPM 10.00, higher 8.00, minPrice 0.5 gives min(about 9.97, 8.5) = 8.5, so the
        // result is 850. intValue drops any fraction, and a negative result becomes 0.
        return Math.max(0, BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100L)).intValue());
    }

    /**
     * 广告击败时回调
     *
     * @param platformSdk 击败了的渠道
     */
    @Override
    public void onBiddingWin(AdLoader platformSdk) {
        super.onBiddingWin(platformSdk);
        if (!isBiddingActive()) {
            return;
        }
        isUpstream = true;
        setBidResult(4);
        setBidStatus(8);
        higherLoader = platformSdk;
        // higherLoader is assigned first, so the cap uses the loader that was just beaten.
        dynamicPrice = computeDynamicPrice();
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + dynamicPrice
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The hook runs after dynamicPrice is set, so it can read it.
        onLossDispatch();
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + dynamicPrice);
        if (!TextUtils.isEmpty(reportUrl)) {
            //上报竞胜
            EventReporter3.reportFlag(adErrorReporter, true, dynamicPrice);
        }
    }

    /**
     * 加上配置的增量后向下取整, 再乘以 100
     *
     * @return cents
     */
    public int toCents(double price) {
        BigDecimal protectionPrice = AdConfigManager3.getInstance().getMaxPrice();
        // RoundingMode.DOWN truncates toward zero: 12.84 becomes 12 and then 1200, and -0.7
        // becomes 0.
        return BigDecimal.valueOf(price).add(protectionPrice)
                .setScale(0, RoundingMode.DOWN)
                .multiply(BigDecimal.valueOf(100L)).intValue();
    }

    public void finishLoad() {
        LogHelper.log(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This stops the timer started in startRequest before the subclass finish hook runs.
        cancelTimer();
        onFinish();
    }

    /**
     * 广告加载完毕回调
     */
    public abstract void onFinish();

    @Override
    public boolean isBiddingAd() {
        // Both overrides return true, so every subclass counts as a bidding ad.
        return true;
    }

    @Override
    public boolean supportsBiddingCompare() {
        return true;
    }

    public abstract void onWinDispatch();

    public abstract void onLossDispatch();
}
