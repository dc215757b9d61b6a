/*
 * Converts floats through DensityUtils: roundFloat calls dpToPx and ceilFloat calls pxToDp.
 */
package unnamed;

public class FloatRoundUtil {

    public static int roundFloat(float value) {
        return DensityUtils.dpToPx(value);
    }

    public static int ceilFloat(float value) {
        return DensityUtils.pxToDp(value);
    }

}
