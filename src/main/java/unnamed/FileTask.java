/*
 * Subclasses supply the cache check and the validation, and read the listener and file fields that
 * put stores.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

/** 下载文件的校验: 下载前看已有的文件能否直接用, 下载后校验文件 */
public abstract class FileTask {
    public UpdateInfo listener;
    public File file;

    /** 已有的文件能否直接用 (无需下载) */
    public abstract boolean process();

    /** 校验下载的文件, 不通过时抛出异常 */
    public abstract void cleanup() throws Exception;

    /**
     * Call this before isCached or cleanup so that the subclass sees the info and the target file.
     */
    public final void put(UpdateInfo info, File file) {
        this.listener = info;
        this.file = file;
    }

    public final boolean isCached() {
        return process();
    }

    /** 下载通知结束时以前台页面调用, 默认不做事 */
    public void execute(Activity activity) {
    }
}
