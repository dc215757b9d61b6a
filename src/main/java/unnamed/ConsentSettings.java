/*
 * Adds no members to FlagStore2; every field and method is inherited.
 */
package unnamed;

public class ConsentSettings extends FlagStore2 {
}
