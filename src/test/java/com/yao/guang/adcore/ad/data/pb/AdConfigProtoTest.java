package com.yao.guang.adcore.ad.data.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AdConfigProtoTest {

    @Test
    public void positionConfigSurvivesTheWire() throws Exception {
        // the request as AdConfigApi builds it
        AdConfigProto.AdConfigRequest request = AdConfigProto.AdConfigRequest.parseFrom(
                AdConfigProto.AdConfigRequest.newBuilder()
                        .setPosition("slot").setSessionId("req").setRealtimeBid(true).setOperationCount(4)
                        .setRealTimeBidType(1).setPreStgId("stg").setBidSupport(true).setStgType(2)
                        .setCachePrice(12.5).putAllMaxBidEcpmMap(Collections.singletonMap("csj", 30.0))
                        .build().toByteArray());
        assertEquals("slot", request.getPosition());
        assertEquals(12.5, request.getCachePrice(), 0);
        assertEquals(30.0, request.getMaxBidEcpmMapOrThrow("csj"), 0);

        // the answer, with the fields that AdConfigConverter reads
        AdConfigProto.AdConfigResp resp = AdConfigProto.AdConfigResp.parseFrom(AdConfigProto.AdConfigResp.newBuilder()
                .addConfigs(AdConfigProto.AdConfigResp.AdRuleConfig.newBuilder()
                        .setAdId("a1").setAdPlatform("CSJ").setAdType(3).setEcpm(8.5).setUseIcon(true).setOutSort(2))
                .addBidConfigs(AdConfigProto.AdConfigResp.AdRuleConfig.newBuilder().setAdId("b1"))
                .setAdPositionType(5).setStgId("stg").setIntervalTime(3000L).setSupportCacheStatus(true)
                .addAllLimitPlatform(Arrays.asList("GDT", "KS")).putPredictEcpmMap("a1", 9.0)
                .setFillAdTargetNum(2).setBidShowTargetEcpm(6.0).setAutoStrategyId("auto")
                .build().toByteArray());
        AdConfigProto.AdConfigResp.AdRuleConfig rule = resp.getConfigsList().get(0);
        assertEquals("a1", rule.getAdId());
        assertEquals("CSJ", rule.getAdPlatform());
        assertEquals(3, rule.getAdType());
        assertEquals(8.5, rule.getEcpm(), 0);
        assertTrue(rule.getUseIcon());
        assertEquals(2, rule.getOutSort());
        assertEquals("b1", resp.getBidConfigsList().get(0).getAdId());
        assertEquals(5, resp.getAdPositionType());
        assertEquals(3000L, resp.getIntervalTime());
        assertTrue(resp.getSupportCacheStatus());
        assertEquals(Arrays.asList("GDT", "KS"), resp.getLimitPlatformList());
        assertEquals(9.0, resp.getPredictEcpmMapMap().get("a1"), 0);
        assertEquals(2, resp.getFillAdTargetNum());
        assertEquals(6.0, resp.getBidShowTargetEcpm(), 0);
        assertEquals("auto", resp.getAutoStrategyId());
    }
}
