/*
 * A final class with only a private constructor, so it can be neither instantiated nor subclassed.
 */
package unnamed;

public final class UtilHolder {

  private UtilHolder() {
  }
}
