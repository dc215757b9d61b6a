/*
 * Shows a list dialog with one row per ExpandItem, labelled by its title. Tapping a row runs that
 * item's own onClick and then notifies the optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yao.guang.debugtools.model.subitem.ExpandItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandItemDialog extends Dialog {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ExpandItem item);
    }

    public ExpandItemDialog(Context context, String title, List<ExpandItem> items) {
        super(context);
        setTitle(title);
        // Titles are copied in list order so each row position equals the item's index, which the
        // click handler uses to look the item up.
        List<String> lines = new ArrayList<>();
        for (ExpandItem item : items) {
            lines.add(item.getTitle());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ExpandItem item = items.get(position);
            // The item's own action runs first and runs even when no listener has been set.
            item.onClick();
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        setContentView(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; null stops notifications but items still run their own
        // action.
        this.listener = listener;
    }
}
