/*
 * Provides a static factory method with the same parameters as AdLoaderFactory2.createLoader.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** SDK 自有广告源的加载器, 先于各平台工厂; 应用没有带这类广告源, 总是返回 null */
public class AdLoaderFactory7 {

    public static AdLoader createAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item,
                                          AdListener listener, ContainerState containerState, String positionId) {
        // Every argument is ignored, and a null result means this factory supplies no loader.
        return null;
    }
}
