/*
 * Renders a native interaction ad from the yg_sdk_interction_style_1 layout, giving each slot
 * accessor of BaseBannerRender a view looked up by id in that layout. initListenerFromImage
 * installs an ImageListBinder that holds both the banner container and the small-image
 * LinearLayout. When a render result arrives, the binder shows either a row of up to three
 * thumbnails or one image in the banner container, depending on how many URLs the result has.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

import java.util.List;

public class NativeInteractionStyle1Holder extends BaseBannerRender {

    /**
     * Upper limit on thumbnails in the small-image row; extra URLs are ignored.
     */
    private static final int MAX_IMAGE_COUNT = 3;


    public NativeInteractionStyle1Holder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    /**
     * This layout has no logo or icon slot, so both getters return null.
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
     * Each getter runs findViewById on every call; nothing is cached.
     */
    @Override
    public TextView getTextView() {
        return view.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public TextView getTitleView() {
        return view.findViewById(R.id.naive_interction_title_tv);
    }

    @Override
    public TextView getDescView() {
        return view.findViewById(R.id.naive_interction_ad_click_btn);
    }

    @Override
    public ImageView getImageView()  {
        return view.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return view.findViewById(R.id.naive_interction_bigimg_iv);
    }

    @Override
    public View getAdView() {
        return view.findViewById(R.id.naive_interction_ad_close_btn);
    }


    @Override
    public TextView getCtaView() {
        return view.findViewById(R.id.naive_interction_subTitle_tv);
    }

    @Override
    @NonNull
    public View getRootView() {
        return view.findViewById(R.id.interction_title_img);
    }


    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_1;
    }


    /**
     * Both containers are looked up once here and passed into the binder.
     */
    @Override
    public void initListenerFromImage() {
        setListener(new ImageListBinder(getBannerContainer(),view.findViewById(R.id.naive_interction_little_img_container)));
    }


    public static class ImageListBinder extends AspectRatioBase {

        private ViewGroup container;

        private LinearLayout imageContainer;

        /**
         * One options instance is shared by every thumbnail load.
         */
        private ImageOptions imageOptions = ImageOptions.defaultOptions();

        public ImageListBinder(ViewGroup imageContainer, LinearLayout imageContainerLayout) {
            this.container = imageContainer;
            this.imageContainer = imageContainerLayout;
        }

        @Override
        public void onResult(NativeAdRender<?> nativeAdRender) {
            // A null render is ignored, so whatever was shown before stays. For example, two URLs
            // give the thumbnail row, while one URL, none or a null list gives the single image.
            if (nativeAdRender != null) {

                List<String> imageUrlList = nativeAdRender.getClickUrls();

                // 多张图片时显示小图列表，否则显示单张大图
                if (imageUrlList != null && imageUrlList.size() > 1) {
                    showImageList(nativeAdRender);
                } else {
                    showSingleImage(nativeAdRender);
                }
            }
        }

        private void showSingleImage(NativeAdRender<?> nativeAdRender) {
            // A new ImageAdView wraps the banner container on every call, and the render result is
            // passed on to it.
            ImageAdView imageAdView = new ImageAdView(container);
            imageAdView.setImageStyle(1);
            imageAdView.onResult(nativeAdRender);
            AdViewRecycler.show(container);
        }

        private void showImageList(NativeAdRender<?> nativeAdRender) {

            // Without the small-image layout, nothing is drawn and neither container is shown.
            if (imageContainer == null) {
                return;
            }

            // Clearing first keeps thumbnails from an earlier result from building up.
            imageContainer.removeAllViews();

            List<String> imageUrlList = nativeAdRender.getClickUrls();
            // For example, five URLs give min(5, 3) = 3 passes through the loop.
            int size = Math.min(imageUrlList.size(), MAX_IMAGE_COUNT);
            for (int i = 0; i < size; i++) {
                String url = imageUrlList.get(i);
                // Empty URLs are skipped without taking another URL's place, so a list of "a", "",
                // "b" shows two thumbnails.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                ImageView imageView = new ImageView(imageContainer.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(imageContainer.getContext().getResources().getColor(R.color.yg_sdk_naive_interction_ad_img_bg));
                // Adding the view first gives it the LinearLayout's default LayoutParams, which
                // the cast on the next line needs; before addView, getLayoutParams would return
                // null.
                imageContainer.addView(imageView);


                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = FloatRoundUtil.roundFloat(104);
                layoutParams.setMargins(FloatRoundUtil.roundFloat(2.5f), 0, FloatRoundUtil.roundFloat(2), 0);
                imageView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().display(url, imageView, imageOptions);
            }

            // The row is shown even if every URL was empty and no thumbnail was added.
            AdViewRecycler.show(imageContainer);

        }
    }
}
