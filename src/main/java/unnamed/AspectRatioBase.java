package unnamed;

/** 样式视图的图片监听: 广告数据填进样式时 ({@link #onResult}) 把图片或素材视图放进图片容器 ({@link #bindAd}) */
public abstract class AspectRatioBase implements ProgressListener {

    /** 图片容器的宽高比, 0 时随图片 */
    public float aspectRatio;

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onResult(NativeAdRender<?> result) {
        bindAd(result);
    }

    public void bindAd(NativeAdRender<?> adRender) {
    }
}
