package unnamed;

import java.util.Comparator;

/**
 * Orders the pools' loaders for the debug list (AdLoaderSelector.getCachedLoaders): the highest eCPM first, then
 * the higher priority.
 */
public class LoaderComparator implements Comparator<AdLoaderSnapshot> {

    @Override
    public int compare(AdLoaderSnapshot first, AdLoaderSnapshot second) {
        int byEcpm = Double.compare(second.ecpm, first.ecpm);
        return byEcpm != 0 ? byEcpm : Integer.compare(second.priority, first.priority);
    }
}
