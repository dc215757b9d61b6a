package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * The filter of a debug build's loads: logs each ad source as the chains take it; it leaves none out.
 */
public class DebugLogger implements AdFilter {

    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem item) {
        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), item.getAdPlatform() + " " + item.getAdId());
        return false;
    }
}
