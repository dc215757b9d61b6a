/*
 * Gives subclasses a no-op onResult to override and a config that is fixed at construction.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** 广告平台 SDK 是否初始化成功 (失败时带原因); 打底池请求时持有请求所用的配置 */
public class AdLoadListener2 {
    private final PositionConfigBean result;

    public AdLoadListener2() {
        // The no-argument constructor leaves the config null.
        this(null);
    }

    public AdLoadListener2(PositionConfigBean result) {
        this.result = result;
    }

    public PositionConfigBean getResult() {
        return result;
    }

    /**
     * Does nothing by default, and subclasses override it to receive the outcome.
     */
    public void onResult(boolean success, String message) {
    }
}
