/*
 * Reuses NativeNewsStyle3Ad with its own layout and replaces the image binding with a list binder.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 信息流样式 4: 样式 3 (标题加图片) 的多图版, 有几张图时并排放最多三张 (只有一张时放大图) */
public class NativeAdLayoutStyle4 extends NativeNewsStyle3Ad {

    public NativeAdLayoutStyle4(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_4;
    }

    /**
     * Binds images into both the banner container and the news_img_list view of the inflated
     * layout, so the view must already be inflated when this runs.
     */
    @Override
    public void initListenerFromImage() {
        setListener(new NativeInteractionStyle1Holder.ImageListBinder(getBannerContainer(),
                view.findViewById(R.id.news_img_list)));
    }
}
