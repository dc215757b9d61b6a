package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 收益或计数跟踪器: SDK 启动时 setCallback, 每次广告展示时 report; 交给回调的值按事件 id 上报 */
public interface AdRevenueReporter {

    int getEventId();

    void setCallback(Callback2 callback);

    void report(AdLoader adLoader, Callback2 callback);

    interface Callback2 {
        void onResult(String value);
    }
}
