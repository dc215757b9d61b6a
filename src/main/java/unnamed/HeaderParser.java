package unnamed;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/** Volley's HttpHeaderParser under the name (and method names) that the code gives it. */
public class HeaderParser extends HttpHeaderParser {
    public static Cache.Entry parseHeaders(NetworkResponse response) {
        return parseCacheHeaders(response);
    }

    public static Cache.Entry parse(NetworkResponse response) {
        return parseCacheHeaders(response);
    }
}
