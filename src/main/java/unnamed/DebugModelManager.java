/*
 * Lazily created, process-wide registry of DebugModel pages that shows them as an expandable list
 * on the foreground activity. Models are added in call order through appendModel or addModel,
 * removed with clear, and read by showDebugPanel. That method builds one ExpandItem per model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.ExpandItem;

import java.util.ArrayList;
import java.util.List;

public class DebugModelManager {

    private static final String TITLE = "Debug tools";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static DebugModelManager instance;
    private List<DebugModel> models;

    /**
     * 单例模式
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static DebugModelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugModelManager.class) {
                if (instance == null) {
                    // Only the first call constructs the manager; the context passed by later
                    // calls is not used.
                    instance = new DebugModelManager(context);
                }
            }
        }
        return instance;
    }

    private DebugModelManager(Context context) {
        models = new ArrayList<>();
    }

    public DebugModelManager appendModel(DebugModel debugModel) {
        models.add(debugModel);
        return this;
    }

    public DebugModel getModelById(long modelId) {
        return null;
    }

    /**
     * Returns the live list, so changes the caller makes show up in the panel.
     */
    public List<DebugModel> getModels() {
        return models;
    }

    public DebugModelManager clear() {
        models.clear();
        return this;
    }

    public void addModel(DebugModel model) {
        models.add(model);
    }

    /**
     * 在最前面的 Activity 上显示调试面板: 各页的列表, 点开一页显示它的条目
     */
    public void showDebugPanel() {
        Activity activity = ActivityTracker2.getInstance().getTopActivity();
        // With no tracked activity there is nothing to attach the dialog to, so the panel is
        // skipped.
        if (activity == null) {
            return;
        }
        List<ExpandItem> pages = new ArrayList<>();
        for (DebugModel model : models) {
            pages.add(new ExpandItem(model.getTitle(), () -> model.open(activity)));
        }
        new ExpandItemDialog(activity, TITLE, pages).show();
    }
}
