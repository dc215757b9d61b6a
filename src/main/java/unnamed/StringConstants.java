/*
 * Holds one string constant, Keys.VALUE, computed by StringDecoder at initialization.
 */
package unnamed;

/**
 *  字符串常量
 */
public interface StringConstants {
    static interface Keys {
        public static final String VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
