package unnamed;

/** Volley's RetryPolicy interface under the name that ApiRequest2 gives it. */
public interface RequestInterceptor extends com.android.volley.RetryPolicy {
}
