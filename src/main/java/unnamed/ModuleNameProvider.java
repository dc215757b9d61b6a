package unnamed;

import android.content.Context;

/** SDK 的统计事件 (AnalyticsTracker 的委托): 存入统计数据库并上传到 SDK 的服务器 */
public class ModuleNameProvider extends AbstractReportingLoader {

    public ModuleNameProvider(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return buildKeyedUrl("");
    }
}
