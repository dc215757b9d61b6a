/*
 * Exposes the ConfigApi operations by forwarding each call to the TokenManager singleton;
 * isEnabled reports whether that manager currently holds a token.
 */
package unnamed;

public class AdDelegate extends BaseAdApplication implements ConfigApi {

  @Override
  public boolean isEnabled() {
    return TokenManager.getInstance().hasToken();
  }

  @Override
  public void requestConfig(String url, String json, ResultCallback callback) {
    // Configuration requests go through the manager's login call, with url, json and callback
    // passed on unchanged.
    TokenManager.getInstance().login(url, json, callback);
  }

  @Override
  public void checkStatus(String url, ResultCallback callback) {
    TokenManager.getInstance().requestData(url, callback);
  }

  @Override
  public long getTimestamp() {
    return TokenManager.getInstance().getCooldown();
  }

  @Override
  public String getToken() {
    return TokenManager.getInstance().getToken();
  }
}
