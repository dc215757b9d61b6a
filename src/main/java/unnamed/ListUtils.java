/*
 * Wraps an array in a fixed-size List backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ListUtils {

    public static <T> List<T> toList(T[] array) {
        return Arrays.asList(array);
    }
}
