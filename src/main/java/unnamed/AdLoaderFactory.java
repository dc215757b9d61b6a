/*
 * Maps an ad platform id to the classes registered for it in AdSourceManager and creates instances
 * of them by reflection. createLoader builds that platform's AdLoaderFactory2 and hands all of its
 * arguments to it, while loadConfig builds the platform's BaseModule. A missing registration or a
 * failed instantiation returns null instead of throwing, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {
    public static AdLoader createLoader(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        AdListener listener, ContainerState containerState, String positionId) {
        String s = StringDecoder.decode(new byte[]{},
                new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{});
        String adPlatform = "";
        // A null baseModule does not stop the method; the registry lookup still runs with the
        // default platform id.
        if (baseModule != null) {
            adPlatform = baseModule.getId();
        }
        ReflectInfo info = AdSourceManager.getConfig(adPlatform);
        if (info != null) {
            final AdLoaderFactory2 factory = instantiateProvider(info.valueClass);
            if (factory != null) {
                return factory.createLoader(context, baseModule, positionConfigItem, listener, containerState, positionId);
            }
        }

        // Reached when the platform has no registration or its provider class could not be
        // instantiated; the warning includes the platform id, and the caller gets null.
        LogHelper.warn(s, StringDecoder.decode(new byte[]{},
                new byte[]{}) + adPlatform + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return null;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; any exception, including a
     * class of the wrong type or a null class, is turned into null.
     */
    private static AdLoaderFactory2 instantiateProvider(Class<?> clazz) {
        try {
            return (AdLoaderFactory2) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static BaseModule loadConfig(String platform) {
        ReflectInfo info = AdSourceManager.getConfig(platform);
        if (info != null) {
            return instantiateConfig(info.targetClass);
        }
        return null;
    }

    /**
     * A null class gives null without trying, and instantiation failures are swallowed, so only a
     * successfully built config reaches the log call with its id and its string form.
     */
    private static BaseModule instantiateConfig(Class<?> clazz) {
        BaseModule config = null;
        try {
            config = clazz != null ? (BaseModule) clazz.newInstance() : null;
        } catch (Exception e) {
        }
        if (config != null) {
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}) + config.getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
        }
        return config;
    }

}
