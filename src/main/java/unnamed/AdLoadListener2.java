package unnamed;

/** Told whether an ad network's SDK came up (AdSourceManager.loadAdapterAsync), with the reason when not. */
public interface AdLoadListener2 {
    void onResult(boolean success, String message);
}
