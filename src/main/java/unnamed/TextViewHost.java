package unnamed;

import android.widget.TextView;

/**
 * 类名：TextViewHost
 * 文件名：TextViewHost.java
 */

public interface TextViewHost extends NativeAdLayout {

    /**
     * 方法描述：获取窗体TextView
     */
    TextView getTextView();

    /**
     * 方法描述：设置文字尺寸
     */
    void setTextSize(int textSize);

}
