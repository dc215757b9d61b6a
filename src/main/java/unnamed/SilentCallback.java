package unnamed;

import java.io.File;

/**
 * 每个回调都直接调用 start()，不做其他处理
 */
public class SilentCallback extends DaemonUpdater {
    @Override
    public void onStart2() {
        start();
    }

    @Override
    public void onDismiss() {
        start();
    }

    @Override
    public void onError2(Throwable throwable) {
        start();
    }

    @Override
    public void onFileSaved(File apkFile) {
        start();
    }

    @Override
    public void onError(Throwable throwable) {
        start();
    }

    @Override
    public void onLoaded(UpdateInfo updateInfo) {
        start();
    }
}
