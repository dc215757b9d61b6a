/*
 * Runs one download as a Runnable. run() asks the config's cache file provider for the target file
 * and records it with the config's task. If that task reports the file as cached, completion is
 * signalled at once; otherwise the file is registered, start is signalled and the URL goes to the
 * subclass's downloadToFile. Subclasses report back through notifyStart, notifyProgress,
 * notifySuccess and notifyError, which post listener callbacks to the main handler. A static map
 * ties each running task to its file, and success or error removes the entry. The request and
 * download config must be set before run().
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class DownloadTask implements Runnable {
    


  /** 所有的下载任务,key=下载任务,value=此下载任务要保存的文件的路径
   * 需要在此进行注册,主要是为了解决: 不能多个下载任务同时下载一个文件
   */
  private static Map<DownloadTask, File> taskAndFile = Collections.synchronizedMap(new HashMap<>());
  public UpdateInfo request;
  private DownloadDispatcher listener;
  public AdRequestBuilder downloadConfig;


    /**
     * The map's lock is held across the containsValue check and the put, so two threads cannot
     * both pass the check for the same file. A duplicate path throws, and run() turns that into
     * notifyError. Files match by File.equals, which compares pathnames.
     */
    private void registerDownloadFile(File saveFile) {
      synchronized (taskAndFile) {
        if (taskAndFile.containsValue(saveFile)) {
            throw new RuntimeException(String.format(
                    "You can not download the same file using multiple download tasks simultaneously，the file path is %s", saveFile.getAbsolutePath()));
        }else{
            taskAndFile.put(this,saveFile);
        }
      }
    }




  /**
   * Each notify method checks the listener twice: before posting, and again on the main thread,
   * because setDispatcher may have changed it in between. Delivering an error also frees this
   * task's file entry, so another task can download that file.
   */
  public final void notifyError(final Throwable throwable) {
    if (listener == null){
      return;
    }
      MainHandler.getHandler().post(new Runnable() {
        @Override
        public void run() {
          if (listener==null){
            return;
          }
          listener.onError(throwable);
          taskAndFile.remove(DownloadTask.this);
        }
      });
  }

 
  public final void notifyStart() {
    if (listener == null){
      return;
    }
      MainHandler.getHandler().post(new Runnable() {
        @Override
        public void run() {
          if (listener==null){
            return;
          }
          listener.onStart();
        }
      });
  }

  public final void notifyProgress(final long totalSize, final long currentLoaded) {
    if (listener == null){
      return;
    }
    MainHandler.getHandler().post(new Runnable() {
      @Override
      public void run() {
        if (listener==null){
          return;
        }
        listener.onProgress(totalSize,currentLoaded);
      }
    });
  }

  public abstract void downloadToFile(String str, File file) throws Exception;

  public final void setDispatcher(DownloadDispatcher downloadDispatcher) {
    this.listener = downloadDispatcher;
  }

  public final void setDownloadConfig(AdRequestBuilder downloadConfig) {
    this.downloadConfig = downloadConfig;
  }

  public final void setRequest(UpdateInfo downloadRequest) {
    this.request = downloadRequest;
  }


    /**
     * Cleanup of the config's task runs first, on the calling thread; if it throws, the download
     * is reported as an error instead of a success. onFileSaved comes before onDownloadComplete,
     * and the file entry is released only after both.
     */
    public final void notifySuccess(final File file) {
        try {
            downloadConfig.getTask().cleanup();
        } catch (Exception e) {
            notifyError(e);
            return;
        }
        if (listener == null){
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener==null){
                    return;
                }
                listener.onFileSaved(file);
                listener.onDownloadComplete(file);
                taskAndFile.remove(DownloadTask.this);
            }
        });

    }

  @Override public final void run() {
    UpdateInfo realRequest;
    try {

       realRequest = request;


      File file = downloadConfig.getCacheFileProvider().download(realRequest, downloadConfig);
      // The file is recorded against the request in the config's task before isCached is asked.
      downloadConfig.getTask().put(realRequest, file);
      if (downloadConfig.getTask().isCached()) {
        // A cached file skips registration, the start signal and the subclass download, and this
        // listener call runs on the current thread rather than through the main handler.
        listener.onDownloadComplete(file);
      }else {
        registerDownloadFile(file);
        notifyStart();
        realRequest = request;
        String updateUrl = realRequest.getUpdateUrl();
        // Creates missing parent directories so downloadToFile can open the file; the boolean
        // result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        downloadToFile(updateUrl, file);
      }
    } catch (Throwable th) {
        // Any throwable ends up here, including the duplicate-file RuntimeException thrown by
        // registerDownloadFile.
        notifyError(th);

    }
  }

}
