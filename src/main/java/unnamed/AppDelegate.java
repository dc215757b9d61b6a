package unnamed;

/** ClassNameRegistry 为 AdCallback3 注册的模块: SDK 所在的应用 */
public class AppDelegate extends BaseAdApplication implements AdCallback3 {
}
