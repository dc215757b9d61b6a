package unnamed;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

public class ExecutorResponseDelivery extends ExecutorDelivery {
    public ExecutorResponseDelivery(Executor executor) {
        super(executor);
    }
}
