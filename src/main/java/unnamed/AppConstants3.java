/*
 * Holder for two shared integer constants; it cannot be instantiated.
 */
package unnamed;

public final class AppConstants3 {
    public static final int ERROR_CODE_FORBIDDEN = 403;
    public static final int MAX_RETRY_COUNT = 3;

    private AppConstants3() {
    }
}
