/*
 * Registers the four bundled ad networks and later initialises their modules. registerAll puts one
 * ReflectInfo per network, naming its module and loader-factory classes, into AdSourceManager.
 * initAll asks AdLoaderFactory for each network's module by its enum name and calls init on each
 * module it gets back.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.AdVersion;

/** 应用带的广告平台, SDK 启动时注册到 AdSourceManager: 平台 id, 适配器版本, 模块和加载器工厂 */
public final class AdSourceRegistrar {

    /**
     * The order of this array sets the order in which initAll initialises the modules.
     */
    private static final AdVersion[] NETWORKS = {AdVersion.CSJ, AdVersion.GDT, AdVersion.KuaiShou, AdVersion.BAIDU};

    private AdSourceRegistrar() {
    }

    public static void registerAll() {
        register(AdVersion.CSJ, AdSdkInitializer.class, AdLoaderFactoryImpl.class);
        register(AdVersion.GDT, TencentAdPlatform.class, LoaderFactoryImpl.class);
        register(AdVersion.KuaiShou, KuaishouAdInitializer.class, KuaishouLoaderFactory.class);
        register(AdVersion.BAIDU, AdSdkInitializer2.class, AdLoaderDispatcher.class);
    }

    private static void register(AdVersion network, Class<? extends BaseModule> module,
                                 Class<? extends AdLoaderFactory2> factory) {
        ReflectInfo info = new ReflectInfo();
        // Uses the enum name as the label, and initAll looks modules up by the same name.
        info.label = network.name();
        info.count = network.getTargetCode();
        info.name = network.getTargetName();
        info.targetClass = module;
        info.valueClass = factory;
        AdSourceManager.registerConfig(info);
    }

    public static void initAll(Context context, AdConfig config) {
        for (AdVersion network : NETWORKS) {
            BaseModule module = AdLoaderFactory.loadConfig(network.name());
            // A network with no module is skipped rather than stopping the loop.
            if (module != null) {
                module.init(context, config);
            }
        }
    }
}
