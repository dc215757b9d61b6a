/*
 * Holds fourteen String constants, PREF_KEY_01 to PREF_KEY_14, each produced by
 * StringDecoder.decode from a pair of byte arrays when the interface is first initialized, so any
 * class can refer to them by name.
 */
package unnamed;

/**
 * 字符串常量
 */
public interface AdStringConstants {
	/**
	 * These are method results, not compile-time constants, so their values are computed at run
	 * time and not inlined into callers.
	 */
	String PREF_KEY_01 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_02 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_03 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_04 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_05 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_06 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_07 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_08 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_09 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_13 = StringDecoder.decode(new byte[]{}, new byte[]{});
	String PREF_KEY_14 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
