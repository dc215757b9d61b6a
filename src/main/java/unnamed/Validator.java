/*
 * Abstract check on an UpdateInfo; implementations return whether it passes and may throw.
 */
package unnamed;

public abstract class Validator {

  public abstract boolean validate(UpdateInfo versionInfo) throws Exception;
}
