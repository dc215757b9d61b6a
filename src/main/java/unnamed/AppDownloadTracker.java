/*
 * Listens to download events for apps promoted through the TTAdSdk library. Only a finished
 * install is acted on, by joining the file name and app name into one message and logging it at
 * error level; the progress, failure, pause and idle callbacks ignore their arguments.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadTracker implements TTAppDownloadListener {

    @Override
        public void onInstalled(String fileName, String appName) {
            String message = fileName + StringDecoder.decode(new byte[]{}, new byte[]{}) + appName;
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {

        }

        @Override
        public void onIdle() {

        }
}
