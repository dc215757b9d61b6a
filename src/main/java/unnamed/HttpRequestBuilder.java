/*
 * Mutable request description, a URL plus parameter and header maps; callers fill in the maps
 * through the live references the getters return.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {
    private String url;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Always returns GET, and there is no setter for the method.
     */
    public String getMethod() {
        return "GET";
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
