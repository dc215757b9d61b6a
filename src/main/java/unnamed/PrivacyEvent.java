/*
 * Event carrying whether the user agreed (true) or did not (false).
 */
package unnamed;

public class PrivacyEvent {
    public final boolean agreed;

    public PrivacyEvent(boolean agreed) {
        this.agreed = agreed;
    }
}
