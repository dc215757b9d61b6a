/*
 * Holds one ad statistics record whose fields fastjson fills from the JSON keys named in each
 * @JSONField. Counts and the data time are longs, while the ARPU and eCPM values stay strings as
 * received. toString joins every field with decoded label pieces for logging.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 查询广告接口数据
 */
public class AdStatInfo {

    /**
     * 数据时间
     */
    @JSONField(name = "dataTime")
    public long dataTime;

    /**
     * 实时总消耗
     */
    @JSONField(name = "realtimeAllArpu")
    public String realtimeAllArpu;

    /**
     * 历史激励视频看完次数
     */
    @JSONField(name = "rewardVideoFinishCount")
    public long rewardVideoFinishCount;

    /**
     * 今日激励视频看完次数
     */
    @JSONField(name = "todayRewardVideoFinishCount")
    public long todayRewardVideoFinishCount;

    /**
     * 开屏触发次数
     */
    @JSONField(name = "splashShowCount")
    public long splashShowCount;

    /**
     * 第一条激励视频广告 ecpm
     */
    @JSONField(name = "firstRewardVideoEcpm")
    public String firstRewardVideoEcpm;

    /**
     * 最后几条激励视频广告 ecpm
     */
    @JSONField(name = "lastRewardVideoEcpms")
    public String lastRewardVideoEcpms;

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes, which is why a literal "'" follows
        // realtimeAllArpu, firstRewardVideoEcpm and lastRewardVideoEcpms and the result ends with
        // "'}".
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + dataTime +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + realtimeAllArpu + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardVideoFinishCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + todayRewardVideoFinishCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + splashShowCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + firstRewardVideoEcpm + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastRewardVideoEcpms +
                "'}";
    }
}
