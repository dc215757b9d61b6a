package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.AdVersion;

/**
 * The ad networks that the app carries, registered with AdSourceManager when the SDK starts: each network's id (the
 * name of its AdVersion), its adapter's version, its module (whose SDK inits from here) and its loader factory.
 */
public final class AdSourceRegistrar {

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
        info.label = network.name();
        info.count = network.getTargetCode();
        info.name = network.getTargetName();
        info.targetClass = module;
        info.valueClass = factory;
        AdSourceManager.registerConfig(info);
    }

    /** Inits the SDK of each registered network with the app's config. */
    public static void initAll(Context context, AdConfig config) {
        for (AdVersion network : NETWORKS) {
            BaseModule module = AdLoaderFactory.loadConfig(network.name());
            if (module != null) {
                module.init(context, config);
            }
        }
    }
}
