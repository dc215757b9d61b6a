/*
 * Wraps a NativeAdLayout so that its container sits inside a NativeAdContainer from the ad SDK.
 * The constructor moves the delegate's container into the new wrapper view. getContainer then
 * returns the wrapper, while every other method forwards unchanged to the delegate.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class NativeAdWrapper implements NativeAdLayout {

    public final NativeAdLayout delegate;

    public final NativeAdContainer container;

    public NativeAdWrapper(NativeAdLayout delegate) {
        this.delegate = delegate;

        ViewGroup containerOrigin = delegate.getContainer();
        NativeAdContainer nativeAdContainer = new NativeAdContainer(containerOrigin.getContext());
        // Only an attached container is swapped. Its parent receives the wrapper through addView
        // without an index, which appends it as the last child.
        if (containerOrigin.getParent() != null) {
            ViewGroup parent = (ViewGroup) containerOrigin.getParent();
            // Removal must happen before the container is added to the wrapper below, since a view
            // that still has a parent cannot be added to another one.
            parent.removeView(containerOrigin);
            parent.addView(nativeAdContainer);
        }
        nativeAdContainer.addView(containerOrigin);

        container = nativeAdContainer;

    }

    @Override
    public void setClickEnabled(boolean enabled) {
        delegate.setClickEnabled(enabled);
    }

    @Override
    public <T extends ViewGroup> T getContainer() {
        // Unchecked cast: the caller picks T, and a type the wrapper cannot be assigned to fails
        // with ClassCastException at the call site.
        return (T) container;
    }

    @Override
    public View getAdView() {
        return delegate.getAdView();
    }

    @Override
    public ImageView getIconView() {
        return delegate.getIconView();
    }

    @Override
    public ImageView getImageView() {
        return delegate.getImageView();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return delegate.getBannerContainer();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public int getLayoutId() {
        return delegate.getLayoutId();
    }

    @NonNull
    @Override
    public View getRootView() {
        return delegate.getRootView();
    }

    @Override
    public void setCloseVisible(boolean visible) {
        delegate.setCloseVisible(visible);
    }

    @Override
    public void setSkipEnabled(boolean enabled) {
        delegate.setSkipEnabled(enabled);
    }

    @Override
    public TextView getTitleView() {
        return delegate.getTitleView();
    }

    @Override
    public ImageView getLogoView() {
        return delegate.getLogoView();
    }

    @Override
    public TextView getDescView() {
        return delegate.getDescView();
    }

    @Override
    public TextView getCtaView() {
        return delegate.getCtaView();
    }

    @Override
    public void setNativeDate(NativeAdRender<?> nativeAdData) {
        delegate.setNativeDate(nativeAdData);
    }

}
