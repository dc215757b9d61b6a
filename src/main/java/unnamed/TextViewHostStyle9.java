/*
 * Keeps all of InteractionStyle8View's binding and changes only the layout, which inflates style 5
 * instead.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.R;

/** 插屏样式 9: 样式 18 的素材 (跳动的底部按钮), 图标和标题在图片上面 */
public class TextViewHostStyle9 extends InteractionStyle8View {

    public TextViewHostStyle9(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_5;
    }
}
