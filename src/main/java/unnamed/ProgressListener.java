/*
 * Callback that receives fractional progress updates and then a NativeAdRender result.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(float progress);
    void onResult(NativeAdRender<?> result);
}
