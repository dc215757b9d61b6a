/*
 * Turns each short event name called by the ad slot into one or more longer hooks, all empty by
 * default, so a subclass overrides only the names it uses. A load calls onAdLoaded and then
 * onSuccess. A failure message fans out to onError, onAdFailed and onFail, in that order. Each
 * other short event maps to one hook, and onShowError does nothing.
 */
package unnamed;

/** 接入方对 AdComponent 的监听: 广告位调用短名 (onLoaded, onClicked 等), 再转到同一事件的其他名字 */
public abstract class AdStateListener3 {
    public void onLoaded() {
        onAdLoaded();
        onSuccess();
    }

    /**
     * The same message reaches all three failure hooks, so a subclass that overrides more than one
     * sees the same failure more than once.
     */
    public void onMessage(String message) {
        onError(message);
        onAdFailed(message);
        onFail(message);
    }

    public void onStarted() {
        onAdShowed();
    }

    public void onExposed() {
        onAdImpression();
    }

    public void onClicked() {
        onAdClicked();
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onPaused() {
        onAdPaused();
    }

    public void onSkipped() {
        onSkippedVideo();
    }

    public void onCompleted() {
        onVideoFinish();
    }

    public void onShowError() {
    }

    public void onRewardResult(StatusInfo info) {
        onAdStatus(info);
    }

    public void onAdLoaded() {
    }

    public void onSuccess() {
    }

    public void onError(String message) {
    }

    public void onAdFailed(String message) {
    }

    public void onFail(String message) {
    }

    public void onAdShowed() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdPaused() {
    }

    public void onAdResumed() {
    }

    public void onSkippedVideo() {
    }

    public void onVideoFinish() {
    }

    public void onAdError(StatusInfo info) {
    }

    public void onAdStatus(StatusInfo info) {
    }

    public void onRewardFinish() {
    }

    public void onStimulateSuccess() {
    }
}
