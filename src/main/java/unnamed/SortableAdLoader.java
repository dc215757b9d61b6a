/*
 * Wraps an ad loader so a sorted collection orders loaders by priority, highest first. toString
 * prints a one-line summary of the loader's position, source, code id, source type and eCPM.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class SortableAdLoader implements Comparable<SortableAdLoader> {
    public final AdLoader loader;

    public SortableAdLoader(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compareTo(SortableAdLoader another) {
        // The same loader instance compares as equal, and otherwise only priority decides.
        boolean re = loader == another.loader;
        if (re) {
            return 0;
        }
        // Higher priority sorts first, so with priorities 5 and 3 the loader with 5 gets -1. Equal
        // priorities from different loaders return 1.
        return loader.getPriority() > another.loader.getPriority() ? -1 : 1;
    }

    @Override
    public String toString() {
        return AppHelper.decode(new byte[]{}, new byte[]{}) + loader.getAdPositionId() +
                AppHelper.decode(new byte[]{}, new byte[]{}) + loader.getSourceName() +
                AppHelper.decode(new byte[]{}, new byte[]{}) + loader.getCodeId() +
                AppHelper.decode(new byte[]{}, new byte[]{}) + loader.getSource().getSourceType() +
                AppHelper.decode(new byte[]{}, new byte[]{}) + loader.getEcpm() +
                '}';
    }
}
