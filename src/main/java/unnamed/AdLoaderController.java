package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** Runs the revenue and count trackers: {@link #initAll} with the SDK's start, {@link #loadAll} for a shown ad. */
public interface AdLoaderController {

    void initAll();

    void loadAll(AdLoader adLoader);
}
