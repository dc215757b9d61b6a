package unnamed;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

public class StackNetwork extends BasicNetwork {
    public StackNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
