package unnamed;

import com.android.volley.Request;

/** The app server's clients' queue: the SDK's default Volley queue (NetworkQueues). */
public final class RequestQueue2 {
    /** Read by WaterfallManager before it starts a waterfall. */
    public static boolean disabled;

    private RequestQueue2() {
    }

    public static void add(Request<?> request) {
        NetworkQueues.getDefaultQueue(AppHelper.getApplication()).add(request);
    }
}
