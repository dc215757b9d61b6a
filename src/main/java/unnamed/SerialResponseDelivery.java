package unnamed;

import java.util.concurrent.Executor;

/** Another name of {@link ExecutorResponseDelivery} (Volley's ExecutorDelivery). */
public class SerialResponseDelivery extends ExecutorResponseDelivery {
    public SerialResponseDelivery(Executor executor) {
        super(executor);
    }
}
