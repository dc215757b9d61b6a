/*
 * Install step that ignores updateInfo and passes posId and the context to AppHelper.installApk.
 */
package unnamed;

import android.content.Context;

/** 默认安装步骤: 用系统安装器安装下载的包 */
public class DefaultNotifier extends BaseAdLoader {

    @Override
    public void loadAd(Context context, String posId, UpdateInfo updateInfo) {
        AppHelper.installApk(posId, context);
    }
}
