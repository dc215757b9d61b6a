package unnamed;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/** Volley's BasicNetwork over a legacy HttpStack (OkHttpStack), under the name that VolleyQueues gives it. */
public class StackNetwork extends BasicNetwork {
    public StackNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
