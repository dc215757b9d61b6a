/*
 * Plain mutable holder for WeChat profile and token fields, all strings, with no validation.
 */
package unnamed;

/** 分享 SDK 给出的微信登录结果, 由 LoginApi 发给应用服务器 */
public class AuthResult {
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String unionId;
    public String nickname;
    public String sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headImgUrl;
    public String avatar;
}
