/*
 * Lets subclasses build a debug item from a setting, while createDebugItem attaches that same
 * setting to every built item.
 */
package unnamed;

import com.yao.guang.debugtools.model.IDebugModelItemSetting;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;

/**
 * Debug调试项工厂
 *
 */
public abstract class DebugItemFactory<T extends IDebugModelItemSetting> {
    
    public DebugModelItem createDebugItem(T setting) {
        DebugModelItem<T> item = buildItem(setting);
        item.setIDebugModelItemSetting(setting); // 把设置项交给调试项
        return item;
    }
    
    // 根据设置项创建调试项
    public abstract DebugModelItem<T> buildItem(T setting);
}
