/*
 * Fans each ad event out to a replaceable main listener and then to a list of extra listeners.
 * Each event builds a fresh target list, so a null listener or null list is skipped, and calling
 * setListener during a dispatch affects only later events. Error-carrying events reach AdCallback4
 * targets in full, while plain AdListener targets get the nearest plain event instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** 把广告事件转给一个监听和一组附加监听; 子类覆盖某个事件时先做自己的事再调 super */
public class AdCallback implements AdCallback4 {

    private AdListener listener;
    /**
     * The list reference is stored as given, so changes its owner makes to the list show up in
     * later events.
     */
    private final List<? extends AdListener> listeners;

    public AdCallback(AdListener listener, List<? extends AdListener> listeners) {
        this.listener = listener;
        this.listeners = listeners;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The main listener goes first, then the extras in list order; a listener that is both the
     * main listener and in the list is called twice.
     */
    private List<AdListener> targets() {
        List<AdListener> targets = new ArrayList<>();
        if (listener != null) {
            targets.add(listener);
        }
        if (listeners != null) {
            targets.addAll(listeners);
        }
        return targets;
    }

    @Override
    public void onAdLoaded() {
        for (AdListener target : targets()) {
            target.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        for (AdListener target : targets()) {
            target.onAdFailed(msg);
        }
    }

    @Override
    public void onAdError(ErrorResult error) {
        for (AdListener target : targets()) {
            if (target instanceof AdCallback4) {
                ((AdCallback4) target).onAdError(error);
            } else {
                // Plain listeners get only the message, and a null error arrives as
                // onAdFailed(null).
                target.onAdFailed(error != null ? error.getMessage() : null);
            }
        }
    }

    @Override
    public void onAdShowed() {
        for (AdListener target : targets()) {
            target.onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        for (AdListener target : targets()) {
            target.onAdShowFailed();
        }
    }

    @Override
    public void onAdShowError(ErrorResult error) {
        for (AdListener target : targets()) {
            if (target instanceof AdCallback4) {
                ((AdCallback4) target).onAdShowError(error);
            } else {
                // Plain listeners lose the error detail and get only the failure.
                target.onAdShowFailed();
            }
        }
    }

    @Override
    public void onAdExposed() {
        for (AdListener target : targets()) {
            target.onAdExposed();
        }
    }

    @Override
    public void onAdClicked() {
        for (AdListener target : targets()) {
            target.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        for (AdListener target : targets()) {
            target.onAdClosed();
        }
    }

    @Override
    public void onVideoComplete() {
        for (AdListener target : targets()) {
            target.onVideoComplete();
        }
    }

    @Override
    public void onSkippedVideo() {
        for (AdListener target : targets()) {
            target.onSkippedVideo();
        }
    }

    /**
     * Forwarded as is; an AdCallback4 target that keeps the default onReward turns it into
     * onAdRewardResult with a new ErrorResult.
     */
    @Override
    public void onReward() {
        for (AdListener target : targets()) {
            target.onReward();
        }
    }

    @Override
    public void onAdRewardResult(ErrorResult result) {
        for (AdListener target : targets()) {
            // There is no fallback here, so a plain AdListener receives nothing for a reward
            // result.
            if (target instanceof AdCallback4) {
                ((AdCallback4) target).onAdRewardResult(result);
            }
        }
    }
}
