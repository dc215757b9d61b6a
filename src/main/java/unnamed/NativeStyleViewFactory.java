/*
 * Maps an integer style code to a concrete ad view in one of two families: NativeAdLayout views
 * from createAdStyleView and TextViewHost views from createAdStyleViewStrict. When reset is true
 * and the render data has neither click URLs nor an ad view, both creators skip the style and
 * return a fixed placeholder view. A code not listed in the switch falls back to that family's
 * default view, so a view is always returned. createFeedStyleView and createListStyleView are
 * shortcuts that pass reset as true.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yao.guang.pack.view.style.NativeAdStyle29;

/**
 * 原生样式工厂类
 */
public class NativeStyleViewFactory {
 public static TextViewHost createFeedStyleView(int style, Context context, ViewGroup parent, NativeAdRender<?> renderData) {
  return createAdStyleViewStrict(style, context, parent, renderData, true);
 }

 public static NativeAdLayout createListStyleView(int style, Context context, ViewGroup parent, NativeAdRender<?> renderData) {
  return createAdStyleView(style, context, parent, renderData, true);
 }


	public static NativeAdLayout createAdStyleView(int style, Context context, ViewGroup parent,
												   NativeAdRender<?> renderData, boolean reset) {

		// The empty-material check runs before the style is considered. A null renderData skips
		// it, and the choice then rests on the style alone.
		if (reset && renderData != null && hasNoMaterial(renderData)) {
			return new NativeNoBannerView(context, parent);
		}
		switch (style) {
			case 1:
				return new DefaultNativeAdView(context, parent);
			case 3:
				return new NativeNewsStyle3Ad(context, parent);
			// Style 4 gets its own layout only with two or more click URLs. With zero or one URL,
			// or no render data, it gets the same view as style 3.
			case 4:
				// 多个点击链接时使用专门样式
				if (renderData != null && renderData.getClickUrls() != null && renderData.getClickUrls().size() > 1) {
					return new NativeAdLayoutStyle4(context, parent);
				}
				return new NativeNewsStyle3Ad(context, parent);
			case 10:
				return new NativeAdLayoutStyle10(context, parent);
			case 11:
				return new VideoListAdView(context, parent);
			case 13:
				return new NewsSingleImageViewHolder(context, parent);
			case 14:
				return new SingleImageAdStyle(context, parent);
			case 15:
				return new NativeNoBannerView(context, parent);
			case 21:
				// Styles 21 and 22 share one class and differ only in the third constructor
				// argument (3 vs 2). Styles 23 and 24 below follow the same pattern.
				return new MarqueeAdViewHolder(context, parent, 3);
			case 22:
				return new MarqueeAdViewHolder(context, parent, 2);
			case 23:
				return new NativeAdLayoutStyle23(context, parent, 2);
			case 24:
				return new NativeAdLayoutStyle23(context, parent, 3);
			case 34:
				return new NativeAdStyle2View2(context, parent);
			case 35:
				return new NativeAdStyle6ViewHolder(context, parent);
			case 36:
				return new NativeAdStyle7Holder(context, parent);
			case 37:
				return new NativeBannerAdView(context, parent);
			case 38:
				return new NewsImageBannerView(context, parent);
			case 39:
				return new NativeAdStyle16View(context, parent);
			case 40:
				return new NativeAdStyle19View(context, parent);
			case 41:
				return new NativeBannerStyle20(context, parent);
			case 42:
				return new BannerNativeAdView(context, parent);
			case 43:
				return new NativeAdStyle22View(context, parent);
			case 44:
				return new NativeAd24Holder(context, parent);
			case 45:
				return new NativeBannerAdView2(context, parent);
			case 46:
				return new StyleViewR(context, parent);
			case 47:
				return new NewsSingleImageAdView(context, parent);
			case 48:
				return new NativeAdStyle28Holder(context, parent);
			case 49:
				return new LockerNativeAd(context, parent);
			case 55:
				return new NativeAdLayoutStyle55(context, parent);
			case 56:
				return new NativeAdLayoutStyle56(context, parent);
			case 57:
				return new NativeAdStyle29(context, parent);
			default:
				// Any unlisted code, such as 2, 5 or 12, gets the same view as style 1.
				return new DefaultNativeAdView(context, parent);

		}
	}

	public static TextViewHost createAdStyleViewStrict(int style, Context context, ViewGroup parent, NativeAdRender<?> materialData, boolean reset) {
			// With reset set and no material, this returns the same view that style 16 produces.
			if (reset && materialData != null && hasNoMaterial(materialData)) {
				return new TextViewHostStyle16(context, parent);
			}
			switch (style) {
				case 6:
					return new NativeInteractionAdView(context, parent);
				case 7:
					return new InteractionStyle3View(context, parent);
				case 8:
					return new TextViewHostStyle8(context, parent);
				case 9:
					return new TextViewHostStyle9(context, parent);
				case 16:
					return new TextViewHostStyle16(context, parent);
				case 17:
					return new InteractionStyleHolder(context, parent);
				case 18:
					return new InteractionStyle8View(context, parent);
				case 19:
					return new AnimatedNativeAdHolder(context, parent);
				case 20:
					return new BottomButtonAdStyle(context, parent);
				case 25:
					return new ScaleButtonAdView(context, parent);
				case 26:
					return new InteractionAdView(context, parent);
				case 33:
					return new InteractionAdView2(context, parent);
				case 50:
					return new TtBannerStyleView(context, parent);
				default:
					// Unlisted codes, including every code handled only by createAdStyleView, end
					// up here.
					return new NativeInteractionStyle1Holder(context, parent);
			}
	}


    /**
     * 是否没有物料
     */
	private static boolean hasNoMaterial(@NonNull NativeAdRender<?> renderData){
		// Material counts as missing only when the click URL list is null or empty and the ad view
		// is also null. Either one being present keeps the style-based choice.
		return (renderData.getClickUrls() == null || renderData.getClickUrls().isEmpty())
				&& renderData.getAdView() == null;
	}

}
