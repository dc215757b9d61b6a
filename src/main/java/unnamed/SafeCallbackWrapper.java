/*
 * Shields the SDK from the registered listener. Each callback is forwarded to the delegate inside
 * a catch for Throwable, and any failure goes to onError2. bind must come first, since it supplies
 * both the delegate and the builder that onShown reads.
 */
package unnamed;

import android.app.Activity;

/**
 * 对开发者注册的回调进行保护
 */
public final class SafeCallbackWrapper implements AdEventListener{
    private AdEventListener delegate;
    private AdRequestBuilder source;

    public void bind(AdRequestBuilder b) {
        this.source = b;
        delegate = b.getUpdateChecker();
    }

    @Override
    public void onStart2() {
        try {
            if (delegate != null){
                delegate.onStart2();
            }
        } catch (Throwable e) {
            // A failure inside the listener is reported back to the same listener through
            // onError2.
            onError2(e);
        }
    }

    @Override
    public void onError2(Throwable e) {
        try {
            if (delegate != null){
                delegate.onError2(e);
            }
        } catch (Throwable ignored) {
            // Swallowed here instead of being rerouted, so a failing onError2 cannot recurse.
            ignored.printStackTrace();
        }

    }
    @Override
    public void onFinish() {
        try {
            if (delegate != null){
                delegate.onFinish();
            }
        } catch (Throwable e) {
            onError2(e);
        }

    }

    @Override
    public void onDismiss() {
        try {
            if (delegate != null){
                delegate.onDismiss();
            }
        } catch (Throwable e) {
            onError2(e);
        }
    }

    @Override
    public void onLoaded(UpdateInfo message) {
        try {
            if (delegate != null){
                delegate.onLoaded(message);
            }
        } catch (Throwable e) {
            onError2(e);
        }
    }

    @Override
    public void onShown(UpdateInfo message) {
        try {
            if (delegate != null){
                delegate.onShown(message);
            }

            // After the listener hears of the show, the builder's dialog ad is filled with the
            // builder and the message.
            BaseDialogAd dialog = source.getDialogAd();
            dialog.setAdInfo(source);
            dialog.setListener(message);
            Activity topActivity = ActivityTracker2.getInstance().getTopActivity();
            // The dialog is shown only over a live top activity, and only when the builder's event
            // handler accepts the message. Otherwise only the exposure is reported.
            if (MainHandler.isActivityAlive(topActivity)
                    && source.getEventHandler().handle(message)) {
                DialogUtils.show(dialog.createDialog(topActivity));
            }else{
                dialog.reportExposure();
            }
        } catch (Throwable e) {
            onError2(e);
        }
    }
}
