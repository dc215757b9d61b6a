/*
 * Reuses all of InteractionStyle3View's behaviour and only swaps in the style 4 layout resource.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 插屏样式 8: 样式 7 的素材, 图片在上, 标题, 描述和按钮在下 */
public class TextViewHostStyle8 extends InteractionStyle3View {

    public TextViewHostStyle8(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_4;
    }
}
