/*
 * Sends each request down the OkHttp chain unchanged. When the decoded request header equals the
 * ordinal of CacheType.NORMAL, the network response is returned as is; otherwise a copy rebuilt
 * through newBuilder is returned.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ren.yale.android.cachewebviewlib.CacheType;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheType = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Response originalResponse = chain.proceed(request);
        // The isEmpty check comes first because header returns null when the header is absent, and
        // equals would then throw.
        if (!TextUtils.isEmpty(cacheType) && cacheType.equals(""+ CacheType.NORMAL.ordinal())) {
            return originalResponse;
        }
        // 在此处再处理一次网络返回的Response
        return originalResponse.newBuilder().build();
    }
}
