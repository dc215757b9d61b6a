/*
 * Holds string keys as constants, each made by StringDecoder.decode from a pair of byte arrays
 * instead of written as a literal. Two keys sit at the top level, most sit in PrefKeys and one
 * sits in ExtraKeys, and callers read them as plain static fields. None is a compile-time
 * constant, so each interface runs its decode calls when it is first initialized, and the nested
 * interfaces initialize apart from the outer one.
 */
package unnamed;

public interface ConfigKeys2 {
    /**
     * Interface fields are implicitly public static final, so this is decoded once and shared.
     * Reading it decodes both top-level keys but not the nested ones.
     */
    String PRIMARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    String SECONDARY_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Touching any PrefKeys field decodes all of its keys together, in declaration order.
     */
    interface PrefKeys {
        String ID = StringDecoder.decode(new byte[]{}, new byte[]{});
        String URL = StringDecoder.decode(new byte[]{}, new byte[]{});
        String VERSION = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ZONE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
        String STATE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String SESSION = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TIMESTAMP = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOCALE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String QUERY = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TOKEN = StringDecoder.decode(new byte[]{}, new byte[]{});
        String BODY = StringDecoder.decode(new byte[]{}, new byte[]{});
        String SUFFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
        String HEADER = StringDecoder.decode(new byte[]{}, new byte[]{});
        String COUNTER = StringDecoder.decode(new byte[]{}, new byte[]{});
        String SECRET = StringDecoder.decode(new byte[]{}, new byte[]{});
        String PORT = StringDecoder.decode(new byte[]{}, new byte[]{});
        String PATH = StringDecoder.decode(new byte[]{}, new byte[]{});
        String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
        String HOST = StringDecoder.decode(new byte[]{}, new byte[]{});
        String EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ACCOUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
        String FLAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        String TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
        String NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
        String REGION = StringDecoder.decode(new byte[]{}, new byte[]{});
        String MODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * A single key, so using it never triggers decoding of PrefKeys.
     */
    interface ExtraKeys {
        String VALUE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
