package unnamed;

import java.util.concurrent.Executor;

public class SerialResponseDelivery extends ExecutorResponseDelivery {
    public SerialResponseDelivery(Executor executor) {
        super(executor);
    }
}
