/*
 * Overrides only the layout resource; view lookup and data binding are inherited from
 * DefaultNativeAdView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 信息流样式 56: 默认样式的素材, 标题在上, 按钮在图片下面占满一行 */
public class NativeAdLayoutStyle56 extends DefaultNativeAdView {

    public NativeAdLayoutStyle56(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_56;
    }
}
