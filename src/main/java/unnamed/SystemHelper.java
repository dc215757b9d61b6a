package unnamed;

/**
 * AppUtils2 under the name that AppHelper calls (startActivitySafely, isAppInstalled).
 */
public class SystemHelper extends AppUtils2 {
}
