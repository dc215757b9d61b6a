package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Volley's DefaultRetryPolicy under the name that the code gives it. */
public class RetryPolicy extends DefaultRetryPolicy implements RequestInterceptor {
    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
