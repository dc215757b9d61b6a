/*
 * Single-method callback that receives an ErrorInfo result.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(ErrorInfo errorInfo);
}
