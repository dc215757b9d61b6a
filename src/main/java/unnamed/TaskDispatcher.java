/*
 * Starts ad work described by an AdRequestBuilder on the executor of the builder's context.
 * runTask creates the builder's listener class by reflection, wires it to a new DownloadDispatcher
 * and the UpdateInfo, and submits it. runSimpleTask does the same for the simple task class, using
 * a SafeCallbackWrapper bound to the builder.
 */
package unnamed;

/**
 * 广告任务分发器
 */
public final class TaskDispatcher {

    private static TaskDispatcher instance;

    /**
     * Created on the first call, without locking.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    private TaskDispatcher() {
    }

    /**
     * 运行任务
     *
     * @param updateInfo   回调
     * @param requestBuilder 请求构建
     */
    public void runTask(UpdateInfo updateInfo, AdRequestBuilder requestBuilder) {
        DownloadDispatcher dispatcher = new DownloadDispatcher();
        dispatcher.setConfig(requestBuilder);
        dispatcher.setListener(updateInfo);

        DownloadTask task;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown
            // unchecked with the class name, and nothing is submitted.
            task = requestBuilder.getAdListener().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(
                    String.format(
                            "Could not create instance for %s",
                            requestBuilder.getAdListener().getCanonicalName()),
                    e);
        }
        task.setRequest(updateInfo);
        task.setDownloadConfig(requestBuilder);
        task.setDispatcher(dispatcher);

        // Request, config and dispatcher are all set before submission, because the task may start
        // at once on another thread.
        requestBuilder.getContext().getExecutor().execute(task);
    }


    /**
     * 运行请求
     *
     * @param requestBuilder 请求构建
     */
    public void runSimpleTask(AdRequestBuilder requestBuilder) {
        SafeCallbackWrapper wrapper = new SafeCallbackWrapper();
        wrapper.bind(requestBuilder);
        wrapper.onFinish();

        UpdateDialog task;
        try {
            // Failure here happens after the wrapper's onFinish has already run, and the unchecked
            // exception carries the class name.
            task = requestBuilder.getSimpleTaskClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(
                    String.format(
                            "Could not create instance for %s",
                            requestBuilder.getSimpleTaskClass().getCanonicalName()),
                    e);
        }
        task.setRequest(requestBuilder);
        task.setCallback(wrapper);

        requestBuilder.getContext().getExecutor().execute(task);
    }
}
