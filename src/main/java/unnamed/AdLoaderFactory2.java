/*
 * Lets each ad platform build its own AdLoader from a context, module, position-config item,
 * listener, container state and position id. AdSourceRegistrar records one implementation class of
 * it per network.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderFactory2 {
    AdLoader createLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item,
                          AdListener listener, ContainerState containerState, String positionId);
}
