package unnamed;

import lombok.Data;

/** 微信登录结果: open id, union id, token, creative 中为昵称, 头像, 性别; 失败时 adType 为 -1, 原因在 landingUrl */
@Data
public class AdRecord {
    private int adType;
    private Creative creative;
    private String description;
    private String iconUrl;
    private String adId;
    private boolean clickable;
    private String landingUrl;

    @Data
    public static class Creative {
        private int size;
        private String format;
        private String sourceUrl;
    }
}
