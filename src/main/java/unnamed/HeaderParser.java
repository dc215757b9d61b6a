package unnamed;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public class HeaderParser extends HttpHeaderParser {
    public static Cache.Entry parseHeaders(NetworkResponse response) {
        return parseCacheHeaders(response);
    }

    public static Cache.Entry parse(NetworkResponse response) {
        return parseCacheHeaders(response);
    }
}
