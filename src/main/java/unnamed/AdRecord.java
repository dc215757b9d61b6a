package unnamed;

import lombok.Data;

/**
 * A WeChat sign-in's result (WxPayAuthHandler): the user's WeChat data (open id, union id, token, and in the creative
 * the name, avatar and sex), which UserService.loginUser binds; ad type -1 and the reason in the landing URL when it
 * failed.
 */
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
