package unnamed;

import com.android.volley.toolbox.HurlStack;

public class HttpRequestStack extends HurlStack {
}
