/*
 * AdLoaderFactory2 implementation that passes every argument unchanged to the static
 * AdLoaderFactory5.createAdLoader and returns its loader.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class KuaishouLoaderFactory implements AdLoaderFactory2 {

    @Override
    public AdLoader createLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item,
                                 AdListener listener, ContainerState containerState, String positionId) {
        // Holds no state, so a single instance can serve every call.
        return AdLoaderFactory5.createAdLoader(context, module, item, listener, containerState, positionId);
    }
}
