/*
 * Immutable holder that wraps a Volley request without sending it.
 */
package unnamed;

import com.android.volley.Request;

public final class HttpTask {
    private final Request<?> request;

    private HttpTask(Request<?> request) {
        this.request = request;
    }

    public static HttpTask from(Request<?> request) {
        return new HttpTask(request);
    }

    /**
     * Only wraps the request through from, and does not add it to any queue.
     */
    public static HttpTask execute(Request<?> request) {
        return from(request);
    }
}
