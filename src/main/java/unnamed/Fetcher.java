/*
 * Base for subclasses that build an UpdateInfo from a parameter string, letting failures
 * propagate.
 */
package unnamed;

public abstract class Fetcher {
    public abstract UpdateInfo fetch(String params) throws Exception;
}
