package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The loaders that AdLoaderFactory6 makes before it asks the ad networks' factories: the SDK's own sources. This app
 * carries none of them, so every ad source goes on to its network's factory.
 */
public class AdLoaderFactory7 {

    public static AdLoader createAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, ContainerState containerState, String positionId) {
        return null;
    }
}
