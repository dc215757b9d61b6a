/*
 * Renders a native banner that forwards text-size values to a single BannerListener. Construction
 * installs a TextCountBinder when getTextView returns a view, and initListenerFromImage replaces
 * it with an ImageAdView. The last listener set receives every later setTextSize call.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yao.guang.pack.view.banner_render.ImageStyle;

public abstract class BaseBannerRender extends NativeBannerView implements TextViewHost {

    private BannerListener listener2;


    public BaseBannerRender(Context context, ViewGroup view) {
        super(context, view);
        // Runs during construction, so a subclass's getTextView override executes before that
        // subclass's field initializers.
        initBannerListener();
    }

    public void initBannerListener() {
        TextView textView = getTextView();
        if (textView != null) {
            setListener(new TextCountBinder(textView));
        }
    }

    @Override
    public void setClickEnabled(boolean enable) {
    }

    @Override
    public void setTextSize(int textSize) {
        // With no listener set, the text size is dropped.
        if (listener2 != null) {
            listener2.onEvent(textSize);
        }
    }

    public void setListener(BannerListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void setNativeDate(NativeAdRender<?> data) {
        super.setNativeDate(data);
    }

    /**
     * 图片样式，子类可覆盖，默认为 0
     */
    @ImageStyle
    public int getImageStyle() {
        return 0;
    }

    @Override
    public void initListenerFromImage() {
        ImageAdView imageView = new ImageAdView(getBannerContainer());
        // 仅在样式非 0 时设置
        int imageStyle = getImageStyle();
        // A style of 0 leaves the ImageAdView's own default style in place.
        if (imageStyle != 0) {
            imageView.setImageStyle(imageStyle);
        }
        setListener(imageView);
    }

}
