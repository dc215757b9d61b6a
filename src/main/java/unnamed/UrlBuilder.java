package unnamed;

/**
 * UrlBuilder2 under the name that JsonRequestApi calls.
 */
public class UrlBuilder extends UrlBuilder2 {
}
