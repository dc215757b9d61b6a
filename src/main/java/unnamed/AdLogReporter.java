/*
 * Adds logging on top of PlatformAdLoader: after the base load report it logs the request id, and
 * on an event it writes an error line naming this loader, its code id, ad type and request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

/**
 * 继承了 PlatformAdLoader 类，重写了 reportLoad 和 logEvent 方法，以添加特定的日志记录。
 */
public class AdLogReporter extends PlatformAdLoader{

    // 构造函数，初始化父类的所有成员
    public AdLogReporter(Context context,
                           BaseModule module,
                           PositionConfigBean.PositionConfigItem configItem,
                           AdListener adListener,
                           ContainerState containerState,
                           String tag) {
        super(context, module, configItem, adListener, containerState, tag);
    }

    // 加载时记录日志
    @Override
    public void reportLoad() {
        super.reportLoad();

        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId);

        String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.adPlatform + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // 记录错误日志
    @Override
    public void logEvent(String errMsg) {
        String reqId = requestId;
        // When the request id is empty or equals the decoded placeholder, the ad platform name is
        // logged in its place.
        if (TextUtils.isEmpty(reqId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(reqId)) {
            reqId = adPlatform;
        }

        // The decoded format receives the class simple name, codeId, ad type and resolved id in
        // that order, and Locale.CHINA fixes how numbers are formatted.
        String log = String.format(Locale.CHINA,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                AdLogReporter.class.getSimpleName(),
                codeId, getAdType(), reqId);

        LogHelper.error(tag, log);
    }
}
