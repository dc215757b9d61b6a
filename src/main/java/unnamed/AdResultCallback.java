/*
 * Callback interface that delivers a single AppConfigBean result through onResult.
 */
package unnamed;

/**
 * 回调
 */
public interface AdResultCallback {
    void onResult(AppConfigBean configBean);
}
