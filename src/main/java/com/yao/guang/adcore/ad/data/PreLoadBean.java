/*
 * Plain data holder with public fields: a load queue size and a list of position entries, each
 * holding two id strings.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * 启动预加载的配置: 队列长度和要预加载的广告位
 */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
