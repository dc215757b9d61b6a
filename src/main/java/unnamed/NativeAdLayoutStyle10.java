/*
 * Overrides only the layout resource; view lookup and data binding are inherited from
 * DefaultNativeAdView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 信息流样式 10: 默认样式的素材, 左边大图右边文字 */
public class NativeAdLayoutStyle10 extends DefaultNativeAdView {

    public NativeAdLayoutStyle10(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_10;
    }
}
