/*
 * Load-more footer for a BaseViewHolder-based list. It supplies its own layout and view ids, and
 * it keeps custom no-more-data and failure texts in its own fields instead of passing them to the
 * superclass.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.syhsdk.R;

public class CpuContentLoadMoreView extends SimpleLoadMoreView2 {

    private String noMoreDataText2;

    @Override
    public void setNoMoreDataText(String paramString) {
        this.noMoreDataText2 = paramString;
    }


    private String failPrompt2;

    @Override
    public void setFailPrompt(String text) {
        this.failPrompt2 = text;
    }
    @Override
    public int getLayoutId() {
        return R.layout.syh_content_cpu_view_simple_load_more2;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder basePopupHelper) {
        if (!TextUtils.isEmpty(this.noMoreDataText2)) {
            basePopupHelper.setText(R.id.tv_no_more_data, this.noMoreDataText2);
        }
        if (!TextUtils.isEmpty(this.failPrompt2)) {
            basePopupHelper.setText(R.id.tv_fail_prompt, this.failPrompt2 + lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        super.convert(basePopupHelper);
    }
}
