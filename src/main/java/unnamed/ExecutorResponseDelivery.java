package unnamed;

import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

/** Volley's ExecutorDelivery under the name that NetworkQueues gives it. */
public class ExecutorResponseDelivery extends ExecutorDelivery {
    public ExecutorResponseDelivery(Executor executor) {
        super(executor);
    }
}
