/*
 * Decides whether a bid price reaches a threshold, using locally stored reward-video stats. First
 * it finds the video-count range that holds the stored finish count, and passes if the price is at
 * least that range's ecpm. If that fails, it averages the most recent stored ecpms, scales the
 * average by the configured percentage, and passes if the price is at least the result. Lines
 * guarded by FeatureSwitch throw away their results and do not change the answer.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

/**
 * 根据视频完成次数、比价轮数、比价百分比获取符合条件的ecpm
 * 如果获取不到，表示没达到比价门槛，反之表示能达到比价门槛
 */
public class BidThresholdChecker {
    private static final String logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 判断本次价格是否能达到比价门槛
     *
     * @return true为可以比价，反之不可比价
     */
    public static boolean isPriceAllowed(List<VideoAdInfo> videoAdInfoList, PercentStats percentEcpm, String price) {
        if (FeatureSwitch.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            if (videoAdInfoList != null) {
                videoAdInfoList.toString();
            }
            if (percentEcpm != null) {
                percentEcpm.toString();
            }
        }
        // Without stored stats both checks are skipped and the method returns false.
        AdStatInfo statInfo = LocalConfigStore.loadConfig();
        if (statInfo != null) {
            String statText = StringDecoder.decode(new byte[]{}, new byte[]{}) + statInfo.toString();
            //1.判断视频完成次数ecpm是否符合
            if (videoAdInfoList != null) {
                long videoCount = statInfo.rewardVideoFinishCount;
                for (VideoAdInfo info : videoAdInfoList) {
                    // Both bounds are inclusive, and only the first matching range is tried. With
                    // a count of 5 and ranges [0,3] and [4,10], the second range is used. If it
                    // does not pass, the loop breaks and control moves on to the percentage check.
                    if (info.startVideoTimes <= videoCount && videoCount <= info.endVideoTimes) {
                        if (FeatureSwitch.isEnabled()) {
                            String infoText = StringDecoder.decode(new byte[]{}, new byte[]{}) + info.toString();
                        }
                        try {
                            // For price "12.5" and ecpm "10" the difference is 2.5, so the price
                            // passes; an equal price also passes. A price or ecpm that fails to
                            // parse is caught and treated as not passing.
                            BigDecimal bigDecimal = new BigDecimal(price).subtract(new BigDecimal(info.ecpm));
                            if (bigDecimal.compareTo(BigDecimal.ZERO) >= 0) {//说明价格达到比价门槛
                                if (FeatureSwitch.isEnabled()) {
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception error) {
                            //do nothing
                        }
                        // 只检查第一个匹配的次数区间
                        break;
                    }
                }
            }
            //2.比价百分比ecpm等因素
            if (FeatureSwitch.isEnabled()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (percentEcpm != null) {
                if (statInfo.lastRewardVideoEcpms != null) {
                    // Stored ecpms are one string split on a separator. If fewer entries exist
                    // than recentTimes, this check is skipped.
                    List<String> lastEcpmList = Arrays.asList(statInfo.lastRewardVideoEcpms.split(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    int times = percentEcpm.recentTimes;
                    if (FeatureSwitch.isEnabled()) {
                        String sizeText = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastEcpmList.size();
                    }
                    if (lastEcpmList.size() >= times) {
                        if (FeatureSwitch.isEnabled()) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        int size = lastEcpmList.size();
                        // Only the last recentTimes entries are kept. With 5 stored and times 3,
                        // subList(2, 5) keeps the last three.
                        if (size > times) {
                            lastEcpmList = lastEcpmList.subList(size - times, lastEcpmList.size());
                        }
                        //求平均值
                        BigDecimal averageValue = new BigDecimal(0);
                        for (String ecpmText : lastEcpmList) {
                            BigDecimal ecpm = new BigDecimal(ecpmText);
                            averageValue = averageValue.add(ecpm);
                        }
                        //平均值*百分比
                        try {
                            // Division keeps the sum's scale, so a sum of "30" over 4 entries
                            // gives 8, because 7.5 rounds half up. If recentTimes is 0 the list is
                            // empty, and the divide throws ArithmeticException. That exception is
                            // caught, so the check fails.
                            averageValue = averageValue.divide(new BigDecimal(lastEcpmList.size()), RoundingMode.HALF_UP);
                            // The average is multiplied by beyondPercent and by another fixed
                            // factor before the comparison.
                            averageValue = averageValue.multiply(new BigDecimal(percentEcpm.beyondPercent).multiply(new BigDecimal(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                            if (FeatureSwitch.isEnabled()) {
                                String averageText = StringDecoder.decode(new byte[]{}, new byte[]{}) + averageValue.toString();
                            }
                            //ecpm与之前百分比轮询+历史价格结果比较
                            BigDecimal bigDecimal = new BigDecimal(price).subtract(averageValue);
                            if (bigDecimal.compareTo(BigDecimal.ZERO) >= 0) {//说明价格达到比价门槛
                                if (FeatureSwitch.isEnabled()) {
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                }
            }
        }
        if (FeatureSwitch.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Every path that does not pass either check ends here.
        return false;
    }
}
