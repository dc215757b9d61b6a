/*
 * Empty subclass that only inherits the members of LogHelper.
 */
package unnamed;

public class Logger2 extends LogHelper {
}
