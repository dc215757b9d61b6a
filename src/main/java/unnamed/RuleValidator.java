/*
 * Subclass of AdCodeUtils that adds no members and inherits all its behavior unchanged.
 */
package unnamed;

public class RuleValidator extends AdCodeUtils {
}
