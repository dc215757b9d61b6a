package unnamed;

import com.android.volley.toolbox.HurlStack;

/** Volley's HurlStack under the name that NetworkQueues gives it. */
public class HttpRequestStack extends HurlStack {
}
