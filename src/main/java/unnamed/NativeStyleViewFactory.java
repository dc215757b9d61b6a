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

		if (reset && renderData != null && hasNoMaterial(renderData)) {
			return new NativeNoBannerView(context, parent);
		}
		switch (style) {
			case 1:
				return new NativeAdLayoutStyle1(context, parent);
			case 3:
				return new NativeAdLayoutStyle3(context, parent);
			case 4:
				// 多个点击链接时使用专门样式
				if (renderData != null && renderData.getClickUrls() != null && renderData.getClickUrls().size() > 1) {
					return new NativeAdLayoutStyle4(context, parent);
				}
				return new NativeAdLayoutStyle3(context, parent);
			case 10:
				return new NativeAdLayoutStyle10(context, parent);
			case 11:
				return new NativeAdLayoutStyle11(context, parent);
			case 13:
				return new NativeAdLayoutStyle13(context, parent);
			case 14:
				return new NativeAdLayoutStyle14(context, parent);
			case 15:
				return new NativeNoBannerView(context, parent);
			case 21:
				return new NativeAdLayoutStyle21(context, parent, 3);
			case 22:
				return new NativeAdLayoutStyle21(context, parent, 2);
			case 23:
				return new NativeAdLayoutStyle23(context, parent, 2);
			case 24:
				return new NativeAdLayoutStyle23(context, parent, 3);
			case 34:
				return new NativeAdLayoutStyle34(context, parent);
			case 35:
				return new NativeAdLayoutStyle35(context, parent);
			case 36:
				return new NativeAdLayoutStyle36(context, parent);
			case 37:
				return new NativeAdLayoutStyle37(context, parent);
			case 38:
				return new NativeAdLayoutStyle38(context, parent);
			case 39:
				return new NativeAdLayoutStyle39(context, parent);
			case 40:
				return new NativeAdLayoutStyle40(context, parent);
			case 41:
				return new NativeAdLayoutStyle41(context, parent);
			case 42:
				return new NativeAdLayoutStyle42(context, parent);
			case 43:
				return new NativeAdLayoutStyle43(context, parent);
			case 44:
				return new NativeAdLayoutStyle44(context, parent);
			case 45:
				return new NativeAdLayoutStyle45(context, parent);
			case 46:
				return new NativeAdLayoutStyle46(context, parent);
			case 47:
				return new NativeAdLayoutStyle47(context, parent);
			case 48:
				return new NativeAdLayoutStyle48(context, parent);
			case 49:
				return new NativeAdLayoutStyle49(context, parent);
			case 55:
				return new NativeAdLayoutStyle55(context, parent);
			case 56:
				return new NativeAdLayoutStyle56(context, parent);
			case 57:
				return new NativeAdStyle29(context, parent);
			default:
				return new DefaultNativeAdLayout(context, parent);

		}
	}

	public static TextViewHost createAdStyleViewStrict(int style, Context context, ViewGroup parent, NativeAdRender<?> materialData, boolean reset) {
			if (reset && materialData != null && hasNoMaterial(materialData)) {
				return new TextViewHostStyle16(context, parent);
			}
			switch (style) {
				case 6:
					return new TextViewHostStyle6(context, parent);
				case 7:
					return new TextViewHostStyle7(context, parent);
				case 8:
					return new TextViewHostStyle8(context, parent);
				case 9:
					return new TextViewHostStyle9(context, parent);
				case 16:
					return new TextViewHostStyle16(context, parent);
				case 17:
					return new TextViewHostStyle17(context, parent);
				case 18:
					return new TextViewHostStyle18(context, parent);
				case 19:
					return new TextViewHostStyle19(context, parent);
				case 20:
					return new TextViewHostStyle20(context, parent);
				case 25:
					return new TextViewHostStyle25(context, parent);
				case 26:
					return new TextViewHostStyle26(context, parent);
				case 33:
					return new TextViewHostStyle33(context, parent);
				case 50:
					return new TextViewHostStyle50(context, parent);
				default:
					return new DefaultTextViewHost(context, parent);
			}
	}


    /**
     * 是否没有物料
     */
	private static boolean hasNoMaterial(@NonNull NativeAdRender<?> renderData){
		return (renderData.getClickUrls() == null || renderData.getClickUrls().isEmpty())
				&& renderData.getAdView() == null;
	}

}
