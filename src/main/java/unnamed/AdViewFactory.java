/*
 * Declares a single factory method that builds a NativeAdLayout inside a given container from an
 * index, context and render object.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public interface AdViewFactory {

    /**
     * 创建广告视图
     * @param container 父容器
     */
    NativeAdLayout createView(int totalIndex, Context context, ViewGroup container, NativeAdRender<?> splashAdRender);

}
