/*
 * Per-request ad parameters as a Lombok @Data bean. Lombok generates getters, setters, equals,
 * hashCode and toString over every field.
 */
package unnamed;

import android.view.ViewGroup;

import org.json.JSONObject;

import lombok.Data;

/** 一次广告请求带的参数: 广告放进的容器和展示方式 */
@Data
public class ContainerState {
    private ViewGroup container;
    /**
     * expanded and dismissed are boxed Booleans that start as false. A setter can still make them
     * null, so callers that unbox them must check first.
     */
    private Boolean expanded = false;
    private boolean active;
    private boolean pending;
    private String id;
    private String sessionId;
    private String source;
    private String message;
    private Boolean dismissed = false;
    /**
     * Lombok's setter and getter store and return the caller's array itself, with no copy.
     */
    private int[] sizes;
    private int position;
    private long loadTime;
    /** 接入方给的自渲染广告的样式视图 (没有时按广告源配置的样式) */
    private AdViewFactory renderer;
    /** 接入方随请求交给统计的数据 */
    private JSONObject payload;
    /** 请求须超过的 eCPM (高价池) */
    private double value;

    // Kotlin 编译 (AdSlot2.kt) 先于 javac, 看不到 Lombok 生成的 setter, 故手写
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setRenderer(AdViewFactory renderer) {
        this.renderer = renderer;
    }

    public void clearPayload() {
        payload = null;
    }
}
