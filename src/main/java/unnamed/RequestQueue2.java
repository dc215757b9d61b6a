/*
 * Static helper that adds a Volley request to the default queue for the application that AppHelper
 * returns.
 */
package unnamed;

import com.android.volley.Request;

public final class RequestQueue2 {
    public static boolean disabled;

    private RequestQueue2() {
    }

    public static void add(Request<?> request) {
        NetworkQueues.getDefaultQueue(AppHelper.getApplication()).add(request);
    }
}
