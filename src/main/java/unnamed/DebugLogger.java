/*
 * Filter that logs each candidate item's platform and ad id and then keeps it, because isFiltered
 * always returns false.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** debug 包加载用的过滤器: 记录各链取到的广告源, 不排除任何一个 */
public class DebugLogger implements AdFilter {

    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem item) {
        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), item.getAdPlatform() + " " + item.getAdId());
        return false;
    }
}
