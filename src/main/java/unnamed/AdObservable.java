package unnamed;

import java.util.Observable;

/**
 * Tells the chain managers that observe a waterfall chain what it did ({@link SdkSettings}: its event, the chain, a
 * price).
 */
public class AdObservable extends Observable {

    public void notifyObservers(SdkSettings event) {
        setChanged();
        super.notifyObservers(event);
    }
}
