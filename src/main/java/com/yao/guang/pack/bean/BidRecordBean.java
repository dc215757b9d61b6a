/*
 * Holds one bid result: the session, the winning source's type, id and name, its ecpm price,
 * whether it was shown and when it was requested. The empty constructor leaves defaults (null
 * strings, 0, false) for filling field by field, and the other constructor sets every field at
 * once.
 */
package com.yao.guang.pack.bean;

/**
 * BidRecordCache 按广告位层级保存一天的竞价结果: 胜出者和价格, 以及是否已展示
 */
public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public String sourceId;
    public int baseRationAlid;
    public double ecpm;
    public String sourceName;
    public boolean isShowed;
    public long requestTime;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String sourceId,
                         int baseRationAlid, double ecpm, String sourceName, boolean isShowed, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.baseRationAlid = baseRationAlid;
        this.ecpm = ecpm;
        this.sourceName = sourceName;
        this.isShowed = isShowed;
        this.requestTime = requestTime;
    }
}
