package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** eCPM 高的加载器在前, 空的在后 */
public class AdLoaderComparator implements Comparator<AdLoader> {

    @Override
    public int compare(AdLoader first, AdLoader second) {
        if (first == null || second == null) {
            // Null sorts after non-null: compare(null, x) is 1, compare(x, null) is -1 and two
            // nulls are equal.
            return first == second ? 0 : first == null ? 1 : -1;
        }
        // The arguments are swapped to reverse the order, so an eCPM of 5 against 3 gives a
        // negative result and 5 comes first.
        return Double.compare(second.getEcpm(), first.getEcpm());
    }
}
