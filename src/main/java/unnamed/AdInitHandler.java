/*
 * Reports through a callback whether ads may load, based on the shared static sReady flag.
 * loadWithCallback first calls waitUntilReady. If sReady ends up true, the callback gets true;
 * otherwise it gets the response's defaultEnabled. waitUntilReady either polls the flag for about
 * a second or, once agreement is recorded, fills it from stored ad preferences.
 */
package unnamed;

/**
 * 广告初始化处理者
 */
public class AdInitHandler implements AdResultLoader {

    /**
     * Null means not yet known; shared by every instance.
     */
    public static Boolean sReady;

    /**
     * @param adResponse 广告的配置
     * @param listener   配置结果
     */
    @Override
    public void loadWithCallback(final AdResponseBean adResponse, ResultCallback listener) {
        // 等待广告初始化完毕
        waitUntilReady();
        // The null check avoids unboxing a null Boolean, which would throw NullPointerException.
        if (sReady != null && sReady) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            listener.onResult(true);
        } else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + adResponse.defaultEnabled;
            listener.onResult(adResponse.defaultEnabled);
        }
    }

    public void waitUntilReady() {
        if (!AppPrefs.getInstance().hasAgreed()) {
            // 最长等待一秒
            int count = 0;
            // At most 20 rounds of 50 ms, about 1000 ms in all. The loop stops early once sReady
            // becomes non-null. count is raised in finally, so an interrupted sleep still uses up
            // a round.
            while (sReady == null && count < 20) {
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + count;
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    count++;
                }
            }
        } else {
            if (sReady == null) {
                // 找到已经初始化好的选项
                sReady = PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getBoolean(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false);
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + sReady;
        }
    }
}
