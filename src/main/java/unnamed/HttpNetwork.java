package unnamed;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

/** Volley's BasicNetwork under the name that NetworkQueues gives it. */
public class HttpNetwork extends BasicNetwork {
    public HttpNetwork(BaseHttpStack httpStack) {
        super(httpStack);
    }
}
