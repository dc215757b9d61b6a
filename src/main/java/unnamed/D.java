/*
 * Adds no members to LogHelper; every method is inherited.
 */
package unnamed;

public class D extends LogHelper {
}
