package unnamed;

public interface ProgressListener {
    void onProgress(float progress);
    void onResult(AdData3<?> result);
}
