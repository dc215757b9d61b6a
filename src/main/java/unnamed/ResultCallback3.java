/*
 * Callback that reports a boolean result and then signals completion.
 */
package unnamed;

public interface ResultCallback3 {
	void onResult(boolean result);

	void onFinish();
}
