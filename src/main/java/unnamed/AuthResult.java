package unnamed;

/** A WeChat sign-in's result as the share SDK hands it over (WeChatAuth), which LoginApi sends to the app's server. */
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
