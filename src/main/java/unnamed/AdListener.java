/*
 * Lets an implementer override only the events it needs, because every method has a default and
 * many aliases forward to one base method. Show-like calls funnel through onAdShowed to onAdShown
 * and end at onAdStarted, and exposure aliases end at onAdExposed. Close aliases end at
 * onRewardFinish, not onAdClosed, and video-completion aliases pass through onVideoComplete to
 * onAdCompleted. Reward aliases end at onReward. Overriding a middle link such as onAdShown
 * intercepts every alias above it.
 */
package unnamed;

/** 广告事件监听. 接入方实现其中需要的事件, 其他名字的同一事件默认转给它. */
public interface AdListener {

    default void onAdLoaded() {
    }

    default void onAdFailed(String msg) {
    }

    /**
     * The no-argument failure form, onError and onFinish all pass a null message to
     * onAdFailed(String).
     */
    default void onAdFailed() {
        onAdFailed((String) null);
    }

    default void onError() {
        onAdFailed((String) null);
    }

    default void onFinish() {
        onAdFailed((String) null);
    }

    default void onAdShowed() {
        onAdShown();
    }

    default void onAdShown() {
        onAdStarted();
    }

    default void onAdStarted() {
    }

    default void onAdShow() {
        onAdShowed();
    }

    default void onAdPresent() {
        onAdShowed();
    }

    default void onShow() {
        onAdShowed();
    }

    default void onAdShowFailed() {
    }

    default void onAdExposed() {
    }

    default void onAdExposure() {
        onAdExposed();
    }

    default void onExposure() {
        onAdExposed();
    }

    default void onExposed() {
        onAdExposed();
    }

    default void onAdDisplayed() {
        onAdExposed();
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onAdClosing() {
        // Close aliases end at onRewardFinish, so overriding onAdClosed alone does not catch them.
        onRewardFinish();
    }

    default void onClose() {
        onRewardFinish();
    }

    default void onAdClose() {
        onRewardFinish();
    }

    default void onAdCloseStart() {
        onRewardFinish();
    }

    default void onDismiss() {
        onRewardFinish();
    }

    default void onPageDismiss() {
        onRewardFinish();
    }

    default void onRewardFinish() {
    }

    default void onVideoComplete() {
        onAdCompleted();
    }

    default void onAdCompleted() {
    }

    /**
     * For example, onVideoFinished calls onVideoComplete, which calls onAdCompleted.
     */
    default void onVideoFinished() {
        onVideoComplete();
    }

    default void onPlayCompletion() {
        onVideoComplete();
    }

    default void onAdComplete() {
        onVideoComplete();
    }

    default void onComplete() {
        onVideoComplete();
    }

    default void onVideoFinish() {
        onVideoComplete();
    }

    default void onVideoPlayEnd() {
        onVideoComplete();
    }

    default void onPlayEnd() {
        onVideoComplete();
    }

    default void onSkippedVideo() {
    }

    default void onReward() {
    }

    default void onRewardGranted() {
        onReward();
    }

    default void onRewardVerified() {
        onReward();
    }

    /**
     * Play start counts as a show: onPlayStart comes here and then goes through onAdShowed to
     * onAdStarted.
     */
    default void onVideoPlayStart() {
        onAdShowed();
    }

    default void onPlayStart() {
        onVideoPlayStart();
    }

    default void onAdCountdownEnding() {
    }
}
