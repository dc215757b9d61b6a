/*
 * Adds nothing to WxPayProvider, so implementing it means implementing exactly that interface's
 * methods.
 */
package unnamed;

public interface WxPayApi extends WxPayProvider {
}
