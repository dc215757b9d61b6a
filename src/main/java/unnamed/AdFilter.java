package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Leaves ad sources of a position config out of a load (AdLoaderFactory6, AdListLoader).
 */
public interface AdFilter {

    boolean isFiltered(PositionConfigBean.PositionConfigItem item);
}
