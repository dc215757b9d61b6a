/*
 * Adds nothing to AppUtils2 and only exposes the inherited members under this name.
 */
package unnamed;

public class SystemHelper extends AppUtils2 {
}
