package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.yao.guang.debugtools.model.subitem.ExpandItem;

import java.util.List;

public class ExpandItemDialog extends Dialog {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ExpandItem item);
    }

    public ExpandItemDialog(Context context, String title, List<ExpandItem> items) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
