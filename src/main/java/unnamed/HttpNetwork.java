package unnamed;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

public class HttpNetwork extends BasicNetwork {
    public HttpNetwork(BaseHttpStack httpStack) {
        super(httpStack);
    }
}
