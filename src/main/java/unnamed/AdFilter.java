/*
 * Decides for one position-config item whether it is filtered out, where true means filtered.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public interface AdFilter {

    boolean isFiltered(PositionConfigBean.PositionConfigItem item);
}
