package unnamed;

import android.content.Context;

import com.yao.guang.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public class DebugModelManager {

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
        return this;
    }

    public DebugModel getModelById(long modelId) {
        return null;
    }

    public List<DebugModel> getModels() {
        return models;
    }

    public DebugModelManager clear() {
        models.clear();
        return this;
    }

    public void addModel(DebugModel model) {

    }

    public void showDebugPanel() {

    }
}
