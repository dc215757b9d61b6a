package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用banner
 */
public abstract class NativeBannerView implements NativeAdLayout {
    public static final boolean ENABLED = true;
    public static final boolean DEBUG = false;
    
    /** Application context returned by {@link #getContext()}. */
    private Context appContext;
    /** Whether a shake layer is added when ad data is bound. */
    private boolean attached;
    /** Banner root container inflated from {@link #getLayoutId()}. */
    public ViewGroup bannerContainer;
    /** 样式视图读取 {@link #bannerContainer} 时用的各个名字 */
    public ViewGroup rootView, view, itemView, mRootView, contentView, container;
    /** Flag set by {@link #setClickEnabled(boolean)}. */
    public boolean clickable;
    /** Listener notified with the bound ad data. */
    public ProgressListener listener;
    /** Layout mode; 51 adds the shake layer after layout when there is no shake container. */
    private int layoutMode;
    /** Flag set by {@link #setCloseVisible(boolean)}. */
    public boolean visible;
    /** Flag set by {@link #setSkipEnabled(boolean)}. */
    public boolean shakeEnabled;
    /** Title from extras. */
    private String title;
    /** Title from extras, used when {@link #title} is empty. */
    private String fallbackTitle;

    /**
     * Constructs the banner view with an explicit parent container.
     *
     * <p>The parent is used to provide proper layout params when inflating
     * {@link #getLayoutId()}.</p>
     *
     * @param context application or activity context
     * @param container parent container that hosts this banner view
     */
    public NativeBannerView(Context context, ViewGroup container) {
        this.appContext = context.getApplicationContext();
        this.bannerContainer = (ViewGroup) LayoutInflater.from(context)
                .inflate(getLayoutId(), container, false);
        rootView = view = itemView = mRootView = contentView = this.container = bannerContainer;

        initListenerFromImage();

    }

    /**
     * Updates the "clickable" flag for views.
     */
    @Override
    public void setClickEnabled(boolean yes) {
        clickable = yes;
    }

    /**
     * Stores the close-visible flag.
     *
     * @param yes new flag value
     */
    @Override
    public void setCloseVisible(boolean yes) {
        visible = yes;
    }

    /**
     * Stores the skip-enabled flag.
     *
     * @param yes new flag value
     */
    @Override
    public void setSkipEnabled(boolean yes) {
        shakeEnabled = yes;
    }

    /**
     * Sets whether a shake layer is added when ad data is bound.
     *
     * @param attached {@code true} to add the shake layer
     */
    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Sets the layout mode.
     *
     * @param layoutMode layout mode
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * Reads the titles from extras.
     *
     * @param extras extras map
     */
    public void bindExtras(Map<String, String> extras) {
        if (extras != null && extras.size() > 0) {
            title = extras.get(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            fallbackTitle = extras.get(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + title + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + fallbackTitle);
        }
    }

    /**
     * Registers a {@link ProgressListener} for the ad result callback.
     *
     * @param listener result callback
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the registered {@link ProgressListener}.
     *
     * @return result callback or null
     */
    public ProgressListener getListener() {
        return listener;
    }

    /**
     * Returns click-related views to register.
     *
     * @return click-capable views (may be empty)
     */
    public List<View> collectClickViews() {
        List<View> viewList = new ArrayList<View>();
        addIfNotNull(viewList, getDescView());
        addIfNotNull(viewList, getBannerContainer());
        addIfNotNull(viewList, getLogoView());
        addIfNotNull(viewList, getTitleView());
        addIfNotNull(viewList, getCtaView());
        addIfNotNull(viewList, getRootView());
        return viewList;
    }

    /**
     * Adds the view to list when it is not null.
     *
     * @param viewList target list
     * @param view view to add
     */
    public void addIfNotNull(List<View> viewList, View view) {
        if (view != null) {
            viewList.add(view);
        }
    }

    /**
     * Returns the logo view.
     *
     * @return logo ImageView, or null by default
     */
    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * Returns the view showing the ad label.
     *
     * @return label TextView, or null by default
     */
    public TextView getDescriptionView() {
        return null;
    }

    /**
     * Returns the container the shake layer is inflated into.
     *
     * @return shake container, or null by default
     */
    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }


    /**
     * Returns the inflated banner container.
     *
     * @return root ViewGroup
     */
    @Override
    public <T extends ViewGroup> T getContainer() {
        return (T) bannerContainer;
    }

    /**
     * Wraps the icon view, if the layout has one, in an {@link ImageResultHandler} listener.
     */
    public void initListenerFromImage() {
        ImageView view = getIconView();
        if (view != null) {
            setListener(new ImageResultHandler(view));
        }
    }

    /**
     * Binds ad data into this banner and prepares click-capable views.
     *
     * @param adBean ad data
     */
    @Override
    public void setNativeDate(NativeAdRender<?> adBean) {
        LogHelper.info(null,
                StringDecoder.decode(new byte[]{},
                new byte[]{}));

        if (adBean == null) {
            return;
        }

        TextView descNameView = getTitleView();
        if (descNameView != null) {
            descNameView.setText(resolveDescription(adBean));
        }

        TextView adView = getDescriptionView();
        if (adView != null) {
            String adString = adBean.getAdLabel();
            if (TextUtils.isEmpty(adString)) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.setText(adString);
            }
        }

        // 配置图片
        if (adBean.getPlaceholderRes() != 0) {
            ImageView bgiView = getImageView();
            if (bgiView != null) {
                bgiView.setImageResource(adBean.getPlaceholderRes());
            }
            // 复用
            AdViewRecycler.show(bgiView);
        } else if (!TextUtils.isEmpty(adBean.getAdTitle())) {
            ImageView bgiView = getImageView();
            if (bgiView != null) {
                ImageLoader.getInstance().display(adBean.getAdTitle(), bgiView, 
                        ImageOptions.defaultOptions());
            }
            // 复用
            AdViewRecycler.show(bgiView);
        } else {
            // 清理
            AdViewRecycler.hide(getImageView());
        }

        TextView typeView = getDescView();
        if (typeView != null) {
            typeView.setText(adBean.getAdType());
        }

        // 修改按钮文案
        TextView tvCTA = getCtaView();
        if (tvCTA != null) {
            tvCTA.setText(resolveSubtitle(adBean));
        }

        if (listener != null) {
            listener.onResult(adBean);
        }

           // 添加shake图层
        if (attached) {
            // shake图层
            ViewGroup shakeContainer = getShakeContainer();
            if (shakeContainer != null) {
                // 添加shake图层
                LayoutInflater.from(shakeContainer.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, shakeContainer, true);
            } else {
                if (layoutMode == 51) {
                    showShakeLayerAfterLayout();
                }
            }
        }

        // logo
        ImageView iconView = getLogoView();
        if (iconView != null) {
            String srcLogo = adBean.getAdImageUrl();
            if (TextUtils.isEmpty(srcLogo)) {
                List<String> logoUrls = adBean.getClickUrls();
                if (logoUrls != null && logoUrls.size() > 0) {
                    srcLogo = logoUrls.get(0);
                }
            }

            if (srcLogo != null) {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(srcLogo, iconView, 
                        ImageOptions.defaultOptions());
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup adViewContainer = getBannerContainer();
        // 保存已经填充的布局id
        adViewContainer.setTag(R.id.tag_layout_id, getLayoutId());
        adViewContainer.setTag(R.id.tag_native_render, this);

        List<View> clickViews = collectClickViews();
        ViewGroup superContainer = getContainer();
        adBean.setListener(this);
        adBean.renderAdView(adViewContainer, superContainer);
        adBean.renderViews(adViewContainer, clickViews);
    }

    private String resolveDescription(NativeAdRender<?> adBean) {
        String description = adBean.getAdDescription();
        return TextUtils.isEmpty(description) ? resolveTitle() : description;
    }

    private String resolveSubtitle(NativeAdRender<?> adBean) {
        String landingUrl = adBean.getAdLandingUrl();
        return TextUtils.isEmpty(landingUrl) ? resolveTitle() : landingUrl;
    }

    private String resolveTitle() {
        return !TextUtils.isEmpty(title) ? title : fallbackTitle;
    }

    /**
     * Adds the shake layer over the banner container once the container has been laid out.
     */
    private void showShakeLayerAfterLayout() {
        LogHelper.debug(null, StringDecoder.decode(new byte[]{},
                new byte[]{}));

        ViewGroup bannerContainer = getBannerContainer();
        bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // bgiContainer 之上
                ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                View shakeView = LayoutInflater.from(bannerContainer.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, parent, false);
                parent.addView(shakeView, new ViewGroup.LayoutParams(bannerContainer.getMeasuredWidth(),
                        bannerContainer.getMeasuredHeight()));
                shakeView.setX(bannerContainer.getX());
                shakeView.setY(bannerContainer.getY());
            }
        });
    }
}
