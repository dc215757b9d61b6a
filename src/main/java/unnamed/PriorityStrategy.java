package unnamed;

/**
 * Makes a cascade channel for an ad type with the number of loaders the global config lets it run at once.
 */
public interface PriorityStrategy {

    AdLoaderSet createLoader(String name);

    int resolvePriority(String name);
}
