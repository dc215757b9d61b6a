package com.yao.guang.pack.bean;

/**
 * One bidding result that BidRecordCache keeps per position tier for a day (stored as JSON): who won at what price,
 * and whether the winner was shown.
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
