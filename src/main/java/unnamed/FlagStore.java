package unnamed;

/** A flag kept in the user's settings (FlagManager keeps it). */
public interface FlagStore {
    boolean saveFlag(boolean flag);

    boolean getFlag();
}
