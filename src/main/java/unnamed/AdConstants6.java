/*
 * Groups string lookup keys as interface constants: one top-level key plus a nested set of eight.
 * Each key is computed once, when its interface is initialized, by passing two byte arrays to
 * StringDecoder.decode.
 */
package unnamed;

public interface AdConstants6 {

    String rootLookupKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    interface LookupKeys {
        String primaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String secondaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String tertiaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String quaternaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String quinaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String senaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String septenaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String octonaryKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
