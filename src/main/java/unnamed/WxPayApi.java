package unnamed;

/** The name that WxPayAuthHandler implements the SDK's WeChat module under. */
public interface WxPayApi extends WxPayProvider {
}
