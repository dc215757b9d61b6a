/*
 * Callback for completion, with or without a response string, and for progress text.
 */
package unnamed;

public interface ProgressCallback {
    void complete();

	void complete(String resp);

    void setProgressData(String str);
}
