/*
 * Forwards resolve unchanged to StringUtils.resolve and returns its result as is.
 */
package unnamed;

public class StringHelper {
    public static String resolve(String input) {
        return StringUtils.resolve(input);
    }
}
