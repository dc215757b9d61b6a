package unnamed;

/** The name that the SDK's WeChat module is registered under (ClassNameRegistry) and reached by. */
public interface WxPayProvider extends WxPayApi {
}
