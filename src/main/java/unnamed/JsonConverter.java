package unnamed;

import org.json.JSONException;

/**
 * Json 值的转换与校验工具。
 */
public class JsonConverter {

    /**
     * Throws a JSONException if {@code d} is infinite or NaN.
     */
    public static double checkFinite(double d) throws JSONException {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            throw new JSONException(lIllllI.II1i(new byte[]{}, new byte[]{}) + d);
        }
        return d;
    }

    /**
     * Returns the string representation of {@code value}, or null if it is null.
     */
    public static String toStringOrNull(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * Always throws a JSONException built from the value and its type.
     */
    public static JSONException typeMismatchError(Object value, String expected)
            throws JSONException {
        if (value == null) {
            throw new JSONException(lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(lIllllI.II1i(new byte[]{}, new byte[]{}) + value
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + value.getClass().getName()
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + expected);
    }

    /**
     * Always throws a JSONException built from the key, the value and its type.
     */
    public static JSONException valueMismatchError(Object key, Object value, String expected)
            throws JSONException {
        if (value == null) {
            throw new JSONException(lIllllI.II1i(new byte[]{}, new byte[]{}) + key
                    + lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(lIllllI.II1i(new byte[]{}, new byte[]{}) + value
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + key
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + value.getClass().getName()
                + lIllllI.II1i(new byte[]{}, new byte[]{}) + expected);
    }

    public static JSONException valueTypeError(Object index, Object value, String expected) throws JSONException {
        return valueMismatchError(index, value, expected);
    }

    /**
     * Converts the object {@code obj} to a {@code Double} and returns it. If the object
     * is not convertible to {@code Double}, then this method returns null.
     * <p>
     * The object can be a {@code Number} or a {@code String} that can be converted
     * to a {@code Double}.
     */
    public static Double toDouble(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Converts the object {@code obj} to an {@code Integer} and returns it. If the object
     * is not convertible to {@code Integer}, then this method returns null.
     * <p>
     * The object can be a {@code Number} or a {@code String} that can be converted
     * to an {@code Integer}.
     * <p>
     * If the object is a {@code String} that can be converted to {@code Double}, then the
     * {@code Double} value will be cast to an {@code Integer} and returned.
     */
    public static Integer toInteger(Object obj) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                return (int) Double.parseDouble((String) obj);
            } catch (NumberFormatException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Converts the object {@code obj} to a {@code Boolean} and returns it. If the object
     * is not convertible to  {@code Boolean}, then this method returns null.
     * <p>
     * The object can be a {@code Boolean} or a {@code String} that can be converted
     * to a {@code Boolean} (ignoring case).
     */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof String) {
            String string = (String) obj;
            if (lIllllI.II1i(new byte[]{}, new byte[]{}).equalsIgnoreCase(string)) {
                return true;
            } else if (lIllllI.II1i(new byte[]{}, new byte[]{}).equalsIgnoreCase(string)) {
                return false;
            }
        }
        return null;
    }

    /**
     * Converts the object {@code obj} to a {@code Long} and returns it. If the object
     * is not convertible to {@code Long}, then this method returns null.
     * <p>
     * The object can be a {@code Number} or a {@code String} that can be converted
     * to a {@code Long}.
     * <p>
     * If the object is a {@code String} that can be converted to {@code Double}, then the
     * {@code Double} value will be cast to an {@code Long} and returned.
     */
    public static Long toLong(Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).longValue();
        } else if (obj instanceof String) {
            try {
                return (long) Double.parseDouble((String) obj);
            } catch (NumberFormatException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }
}
