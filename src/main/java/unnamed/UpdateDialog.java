package unnamed;

/**
 * The update check: asks the check address, parses the answer into an {@link UpdateInfo}, validates it and tells the
 * callback on the main thread. {@link HttpUrlFetcher} is the default one.
 */
public abstract class UpdateDialog implements Runnable {
    private AdRequestBuilder request;
    private AdEventListener callback;

    /**
     * @return the check address's answer
     */
    public abstract String executeRequest(HttpRequestBuilder builder) throws Exception;

    /**
     * @return whether a failed request is asked once more
     */
    public abstract boolean isRetryable();

    public final void setRequest(AdRequestBuilder request) {
        this.request = request;
    }

    public final void setCallback(AdEventListener callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            String response;
            try {
                response = executeRequest(request.getHttpRequestBuilder());
            } catch (Exception e) {
                if (!isRetryable()) {
                    throw e;
                }
                response = executeRequest(request.getHttpRequestBuilder());
            }
            final UpdateInfo info = request.getFetcher().fetch(response);
            if (info == null) {
                throw new IllegalArgumentException("The update parser returned no update");
            }
            if (request.getValidator().validate(info)) {
                MainHandler.getHandler().post(() -> callback.onShown(info));
            } else {
                MainHandler.getHandler().post(() -> callback.onStart2());
            }
        } catch (final Throwable e) {
            MainHandler.getHandler().post(() -> callback.onError2(e));
        }
    }
}
