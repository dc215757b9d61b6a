/*
 * Adapts a TextViewHost into a NativeAdWrapper by handing the same object to the superclass and
 * also keeping it here. The text view and text-size calls then pass straight through to it.
 */
package unnamed;

import android.widget.TextView;

/**
 * 类名：DelegatingViewHolder
 * 文件名：DelegatingViewHolder.java
 */

public class DelegatingViewHolder extends NativeAdWrapper implements TextViewHost {
    public final TextViewHost delegate2;

    public DelegatingViewHolder(TextViewHost delegate) {
        super(delegate);
        this.delegate2 = delegate;
    }

    /**
     * 方法描述：获取窗体TextView
     */
    @Override
    public TextView getTextView() {
        return delegate2.getTextView();
    }

    /**
     * 方法描述：设置文字尺寸
     */
    @Override
    public void setTextSize(int textSize) {
        delegate2.setTextSize(textSize);
    }
}
