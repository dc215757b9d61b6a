/*
 * Overrides only the layout resource; view lookup and data binding are inherited from
 * DefaultNativeAdView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 信息流样式 55: 默认样式的素材, 大图在上, 标题压在图片下沿 */
public class NativeAdLayoutStyle55 extends DefaultNativeAdView {

    public NativeAdLayoutStyle55(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_55;
    }
}
