/*
 * Sorts snapshots with the highest ecpm first, for example 5.0 before 3.2; when ecpm is equal, the
 * higher priority comes first.
 */
package unnamed;

import java.util.Comparator;

public class LoaderComparator implements Comparator<AdLoaderSnapshot> {

    @Override
    public int compare(AdLoaderSnapshot first, AdLoaderSnapshot second) {
        int byEcpm = Double.compare(second.ecpm, first.ecpm);
        return byEcpm != 0 ? byEcpm : Integer.compare(second.priority, first.priority);
    }
}
