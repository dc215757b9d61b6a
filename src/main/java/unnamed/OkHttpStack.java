/*
 * Adapts Volley's HttpStack contract to OkHttp. performRequest turns a Volley request into an
 * OkHttp call, runs it synchronously, and rebuilds the result as an Apache HttpResponse that
 * Volley can read. setConnectionParametersForRequest chooses the HTTP method from Volley's method
 * code, and createRequestBody supplies the body. toHttpEntity and toProtocolVersion convert the
 * response side. The base client is left unchanged, because each request runs on a derived copy.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    /**
     * All of the base client's settings carry over to every request except the three timeouts.
     */
    private final OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient client) {
        this.okHttpClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // The single Volley timeout is applied to connect, read and write alike, so 2500 ms gives
        // each phase 2500 ms.
        OkHttpClient client = this.okHttpClient.newBuilder().readTimeout(timeoutMs, TimeUnit.MILLISECONDS).connectTimeout(timeoutMs, TimeUnit.MILLISECONDS).writeTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        // Headers are added rather than set, so a name present in both maps is sent twice, with
        // the request's own value first.
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            okHttpRequestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> additionalEntry : additionalHeaders.entrySet()) {
            okHttpRequestBuilder.addHeader(additionalEntry.getKey(), additionalEntry.getValue());
        }
        // This must run before build(), because the method and body are fixed into the built
        // request.
        setConnectionParametersForRequest(okHttpRequestBuilder, request);
        Response okHttpResponse = client.newCall(okHttpRequestBuilder.url(request.getUrl()).build()).execute();
        BasicStatusLine basicStatusLine = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()), okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(basicStatusLine);
        // The body stream is handed to the entity unread, so the OkHttp response stays open until
        // Volley consumes that stream.
        response.setEntity(toHttpEntity(okHttpResponse));
        Headers responseHeaders = okHttpResponse.headers();
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            String name = responseHeaders.name(i);
            String value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }

    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request) throws IOException, AuthFailureError {
        // The codes follow Volley's Request.Method, from -1 for DEPRECATED_GET_OR_POST and 0 for
        // GET up to 7 for PATCH.
        switch (request.getMethod()) {
            // For the legacy code, a non-null post body makes a POST with the post body content
            // type. Without a post body nothing is set, so the builder's default GET is used.
            case -1:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                    return;
                }
                return;
            case 0:
                builder.get();
                return;
            case 1:
                builder.post(createRequestBody(request));
                return;
            case 2:
                builder.put(createRequestBody(request));
                return;
            case 3:
                builder.delete();
                return;
            case 4:
                builder.head();
                return;
            // The OPTIONS and TRACE codes go through method() with a decoded name and no body.
            case 5:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                return;
            case 6:
                builder.method(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                return;
            case 7:
                builder.patch(createRequestBody(request));
                return;
            // Any other code aborts the request with an IllegalStateException.
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * A null body becomes an empty array because OkHttp rejects POST, PUT and PATCH without a
     * body.
     */
    private static RequestBody createRequestBody(Request request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static HttpEntity toHttpEntity(Response okHttpResponse) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = okHttpResponse.body();
        entity.setContent(body.byteStream());
        // contentLength is -1 when the length is unknown, and that value is passed on unchanged.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okHttpResponse.header(StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Only the top-level type is kept, so text/html; charset=utf-8 becomes text. A missing
        // content type leaves the field unset.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    /**
     * Maps HTTP_1_0 to 1.0, HTTP_1_1 to 1.1, SPDY_3 to 3.1 and HTTP_2 to 2.0. Any other protocol
     * throws IllegalAccessError, which is an Error rather than an IOException.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 1, 1);
            case SPDY_3:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 3, 1);
            case HTTP_2:
                return new ProtocolVersion(StringDecoder.decode(new byte[]{}, new byte[]{}), 2, 0);
            default:
                throw new IllegalAccessError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
