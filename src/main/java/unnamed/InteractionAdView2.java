/*
 * Maps each slot that BaseBannerRender asks for onto a view in the yg_sdk_interction_style_13
 * layout, looking it up by id in mRootView. Lookups run through findViewById on every call, so
 * those getters need the layout already inflated into mRootView. The icon and text slots return
 * null, and after the base listener setup the status-bar placeholder is sized to the status bar's
 * height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionAdView2 extends BaseBannerRender {
    public InteractionAdView2(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @NonNull
    @Override
    public View getRootView() {
        // Returns the click button rather than the top of the inflated layout.
        return mRootView.findViewById(R.id.naive_interction_ad_click_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_13;
    }
    
    @Override
    public View getAdView() {
        // The close button fills the ad view slot.
        return mRootView.findViewById(R.id.naive_interction_ad_close_btn);
    }
    
    @Override
    public TextView getTitleView() {
        return (TextView) mRootView.findViewById(R.id.naive_interction_title_tv);
    }
    
    @Override
    public TextView getCtaView() {
        // The call-to-action slot is the subtitle text view.
        return (TextView) mRootView.findViewById(R.id.naive_interction_subTitle_tv);
    }
    
    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) mRootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView) mRootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) mRootView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public TextView getDescView() {
        // The description slot is the action-text view.
        return (TextView) mRootView.findViewById(R.id.tv_action_text);
    }

    @Override
    public ImageView getIconView() {
        // This template has no separate icon view, so the slot is null.
        return null;
    }

    @Override
    public int getImageStyle() {
        return 1;
    }

    @Override
    public void initListenerFromImage() {
        // Base listener setup runs first. The height below is written straight into the existing
        // LayoutParams with no requestLayout call, so it shows on the next layout pass.
        super.initListenerFromImage();
        // Size the placeholder view to the status bar height
        mRootView.findViewById(R.id.tv_status_bar).getLayoutParams().height = StatusBarUtils3.getStatusBarHeight(getContext().getResources());
    }

    @Override
    public TextView getTextView() {
        return null;
    }
}
