package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** An ad network's loader factory (ReflectInfo.valueClass): the loader for one ad source of a position. */
public interface AdLoaderFactory2 {
    AdLoader createLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item,
                          AdListener listener, ContainerState containerState, String positionId);
}
