/*
 * Gives every error-carrying callback a default, so implementers override only the ones they need.
 * The load-side error methods all end in onAdError, which reduces to onAdFailed with the message;
 * show errors fall through to onAdShowFailed, and reward errors to onAdRewardResult. For example,
 * onAdLoadFailed(info) goes to onAdLoadError, then onAdError, then onAdFailed(info.getMessage()),
 * unless one of those methods is overridden.
 */
package unnamed;

/** 带错误详情的广告事件监听 */
public interface AdCallback4 extends AdListener {

    default void onAdError(ErrorResult error) {
        // A null error reaches onAdFailed as a null message.
        onAdFailed(error != null ? error.getMessage() : null);
    }

    default void onAdLoadError(ErrorResult error) {
        onAdError(error);
    }

    default void onAdFailed(ErrorResult error) {
        onAdError(error);
    }

    default void onError(ErrorResult error) {
        onAdError(error);
    }

    default void onFailure(ErrorResult error) {
        onAdError(error);
    }

    default void onAdErrorReceived(ErrorResult error) {
        onAdError(error);
    }

    default void onAdShowError(ErrorResult error) {
        onAdShowFailed();
    }

    default void onRewardError(ErrorResult error) {
        onAdRewardResult(error);
    }

    default void onAdRewardResult(ErrorResult result) {
    }

    /** 奖励到达: 一个没有错误的奖励结果 (code 0) */
    @Override
    default void onReward() {
        onAdRewardResult(new ErrorResult());
    }

    /**
     * The AdErrorInfo is passed where an ErrorResult is expected, so it is accepted as one.
     */
    default void onRewardFailed(AdErrorInfo result) {
        onAdRewardResult(result);
    }

    default void onAdReady() {
    }

    default void onAdLoadFailed(AdErrorInfo error) {
        onAdLoadError(error);
    }

    default void onAdRenderError(ErrorResult error) {
    }

    default void onAdPaused() {
    }

    default void onAdDismissedRecord() {
    }
}
