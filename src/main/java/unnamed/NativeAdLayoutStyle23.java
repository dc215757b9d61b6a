/*
 * Forwards adStyleType unchanged to MarqueeAdViewHolder and overrides only the layout resource.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 信息流样式 23, 24: 走马灯样式 (21, 22) 的另一种排法, 标题和按钮在图片上面 */
public class NativeAdLayoutStyle23 extends MarqueeAdViewHolder {

    public NativeAdLayoutStyle23(Context context, ViewGroup container, int adStyleType) {
        super(context, container, adStyleType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_23;
    }
}
