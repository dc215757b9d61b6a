package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 运行收益和计数跟踪器: SDK 启动时 initAll, 广告展示时 loadAll */
public interface AdLoaderController {

    void initAll();

    void loadAll(AdLoader adLoader);
}
