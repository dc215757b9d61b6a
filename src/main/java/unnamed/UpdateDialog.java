/*
 * Runnable that makes one update check on whatever thread runs it. setRequest and setCallback must
 * be called before run. run has the subclass execute the HTTP request, then parses the text with
 * the request's fetcher and checks it with the validator. Each outcome is posted to the main
 * handler: onShown with the info when it is valid, onStart2 when the validator rejects it, and
 * onError2 with the throwable on any failure.
 */
package unnamed;

/** 更新检查: 请求检查地址, 把应答解析成 {@link UpdateInfo}, 校验后在主线程通知回调 */
public abstract class UpdateDialog implements Runnable {
    private AdRequestBuilder request;
    private AdEventListener callback;

    public abstract String executeRequest(HttpRequestBuilder builder) throws Exception;

    /** 请求失败时是否再请求一次 */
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
            // At most two attempts. The first exception is rethrown when isRetryable is false, and
            // an exception from the second attempt goes to the outer catch.
            try {
                response = executeRequest(request.getHttpRequestBuilder());
            } catch (Exception e) {
                if (!isRetryable()) {
                    throw e;
                }
                response = executeRequest(request.getHttpRequestBuilder());
            }
            final UpdateInfo info = request.getFetcher().fetch(response);
            // A null parse result is turned into an exception, so it reaches onError2 like any
            // other failure.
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
