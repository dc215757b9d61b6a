package unnamed;

public interface RequestInterceptor extends com.android.volley.RetryPolicy {
}
