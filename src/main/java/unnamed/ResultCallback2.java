/*
 * Callback that receives a value together with the target-key pair it belongs to.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(TargetKeyPair targetKeyPair, Object value);

}
