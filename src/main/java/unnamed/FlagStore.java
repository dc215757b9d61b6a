/*
 * Contract for saving and reading a single boolean flag.
 */
package unnamed;

public interface FlagStore {
    boolean saveFlag(boolean flag);

    boolean getFlag();
}
