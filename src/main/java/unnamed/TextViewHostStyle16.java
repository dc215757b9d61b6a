/*
 * Interstitial view that inflates style 6 on top of InteractionStyle3View. The whole inflated view
 * serves as the banner container, and the image listener setup is overridden to do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 插屏样式 16, 也用于没有图片和素材视图的广告: 样式 7 的文字部分, 没有图片 */
public class TextViewHostStyle16 extends InteractionStyle3View {

    public TextViewHostStyle16(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_6;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return view;
    }

    @Override
    public void initListenerFromImage() {
    }
}
