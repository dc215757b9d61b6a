/*
 * Wraps an AdViewProvider in one of two NativeAdLayout views, chosen once in the constructor by
 * the provider's layout mode. Both inner view classes answer each view lookup by forwarding to the
 * holder's provider, which they reach through the static getDelegate accessor. The provider owns
 * the actual views, and the inner class only gives them the shape its base class expects. Each
 * inner view binds its inherited bannerContainer into the provider during construction, and binds
 * it again when the image listener is set up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class BannerAdHolder {
    /**
     * Reads the field directly. The inner views call this from their constructors, so the field
     * has to be set before any inner view is built.
     */
    public static AdViewProvider getDelegate(BannerAdHolder holder) {
        return holder.delegate;
    }

    /**
     * Used when the provider's layout mode is 1. It differs from NativeBannerView in its base
     * class and in returning null from getTextView.
     */
    public class ImageBannerView extends BaseBannerRender {
        public ImageBannerView(Context context, ViewGroup container) {
            super(context, container);
            // Hands this view's inherited bannerContainer to the provider right after the base
            // constructor runs.
            getDelegate(BannerAdHolder.this).bindContainer(this.bannerContainer);
        }

        @Override
        public View getAdView() {
            return getDelegate(BannerAdHolder.this).getAdView();
        }

        @Override
        public ImageView getIconView() {
            return getDelegate(BannerAdHolder.this).getIconView();
        }

        @Override
        public ImageView getImageView() {
            return getDelegate(BannerAdHolder.this).getImageView();
        }

        @Override
        public ViewGroup getBannerContainer() {
            return getDelegate(BannerAdHolder.this).getBannerContainer();
        }

        @Override
        public int getLayoutId() {
            // The layout id comes from the provider's banner type, not from a resource chosen
            // here.
            return getDelegate(BannerAdHolder.this).getBannerType();
        }

        @Override
        @NonNull
        public View getRootView() {
            return getDelegate(BannerAdHolder.this).getRootView();
        }

        @Override
        public TextView getTitleView() {
            return getDelegate(BannerAdHolder.this).getTitleView();
        }

        @Override
        public ImageView getLogoView() {
            return getDelegate(BannerAdHolder.this).getLogoView();
        }

        @Override
        public TextView getDescView() {
            return getDelegate(BannerAdHolder.this).getDescView();
        }

        @Override
        public void initListenerFromImage() {
            // The container is rebound before the listener is built, because ImageAdView receives
            // getBannerContainer(), which is read back from the provider.
            getDelegate(BannerAdHolder.this).bindContainer(this.bannerContainer);
            setListener(new ImageAdView(getBannerContainer()));
        }

        @Override
        public TextView getCtaView() {
            return getDelegate(BannerAdHolder.this).getCtaView();
        }

        @Override
        public TextView getTextView() {
            return null;
        }
    }

    private final AdViewProvider delegate;
    private final NativeAdLayout bannerView;

    public BannerAdHolder(Context context, ViewGroup viewGroup, AdViewProvider baseAdDelegate) {
        // Must be assigned before either view is constructed. Both inner constructors call
        // getDelegate and bindContainer, which would throw a NullPointerException on an unset
        // field.
        this.delegate = baseAdDelegate;
        // Mode 1 picks ImageBannerView; any other value, such as 0 or 2, falls through to
        // NativeBannerView.
        if (baseAdDelegate.getLayoutMode() == 1) {
            this.bannerView = new ImageBannerView(context, viewGroup);
        } else {
            this.bannerView = new NativeBannerView(context, viewGroup);
        }
    }

    /**
     * Returns the view built in the constructor, the same instance on every call.
     */
    public NativeAdLayout getBannerView() {
        return this.bannerView;
    }

    public class NativeBannerView extends NativeAdClickView {
        public NativeBannerView(Context context, ViewGroup container) {
            super(context, container);
            getDelegate(BannerAdHolder.this).bindContainer(this.bannerContainer);
        }

        @Override
        public View getAdView() {
            return getDelegate(BannerAdHolder.this).getAdView();
        }

        @Override
        public ImageView getIconView() {
            return getDelegate(BannerAdHolder.this).getIconView();
        }

        @Override
        public ImageView getImageView() {
            return getDelegate(BannerAdHolder.this).getImageView();
        }

        @Override
        public ViewGroup getBannerContainer() {
            return getDelegate(BannerAdHolder.this).getBannerContainer();
        }

        @Override
        public int getLayoutId() {
            return getDelegate(BannerAdHolder.this).getBannerType();
        }

        @Override
        @NonNull
        public View getRootView() {
            return getDelegate(BannerAdHolder.this).getRootView();
        }

        @Override
        public TextView getTitleView() {
            return getDelegate(BannerAdHolder.this).getTitleView();
        }

        @Override
        public ImageView getLogoView() {
            return getDelegate(BannerAdHolder.this).getLogoView();
        }

        @Override
        public TextView getDescView() {
            return getDelegate(BannerAdHolder.this).getDescView();
        }

        @Override
        public void initListenerFromImage() {
            // Same rebind-then-listen order as in ImageBannerView.
            getDelegate(BannerAdHolder.this).bindContainer(this.bannerContainer);
            setListener(new ImageAdView(getBannerContainer()));
        }

        @Override
        public TextView getCtaView() {
            return getDelegate(BannerAdHolder.this).getCtaView();
        }
    }
}
