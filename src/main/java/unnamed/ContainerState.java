package unnamed;

import android.view.ViewGroup;

import org.json.JSONObject;

import lombok.Data;

/**
 * 一次广告请求带的参数: 广告放进的容器和展示方式
 */
@Data
public class ContainerState {
    private ViewGroup container;
    private Boolean expanded = false;
    private boolean active;
    private boolean pending;
    private String id;
    private String sessionId;
    private String source;
    private String message;
    private Boolean dismissed = false;
    private int[] sizes;
    private int position;
    private long loadTime;
    /** 接入方给的自渲染广告的样式视图 (没有时按广告源配置的样式) */
    private AdViewFactory renderer;
    /** What the app hands in with the request for the statistics. */
    private JSONObject payload;
    /** The eCPM that the request must beat (high-eCPM pools). */
    private double value;

    // Lombok's setters are not seen by the Kotlin compiler (AdSlot2.kt), which runs before javac: these are written out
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
