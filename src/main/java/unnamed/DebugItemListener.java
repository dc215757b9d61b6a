/*
 * Callback that receives a single debug item of the subtype T.
 */
package unnamed;

import com.yao.guang.debugtools.model.subitem.DebugModelItem;

/**
 * @Description 具体类型item监听
 */
public interface DebugItemListener<T extends DebugModelItem> {

    void onItem(T t);
}
