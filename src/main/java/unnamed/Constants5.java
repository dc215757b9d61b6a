/*
 * Groups shared constants in nested interfaces: four integer load states and several URL, text and
 * log strings. The int states are compile-time constants, so code that uses them has the values
 * copied in and must be recompiled if they change. Each string is produced by StringDecoder.decode
 * when its nested interface is first initialized, so these strings are read at run time rather
 * than inlined.
 */
package unnamed;

public interface Constants5 {

    /**
     * Load states run from 1 to 4; no state uses 0, so a zeroed int field matches none of them.
     */
    interface LoadState {
        int STATE_READY = 1;
        int STATE_LOADING = 2;
        int STATE_FAILED = 3;
        int STATE_LOADED = 4;
    }

    /**
     * Decoded once when this interface is initialized; an exception from a decode would surface as
     * an initialization error on first access to any of these fields.
     */
    interface UrlStrings {
        String ENC_URL_1 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_URL_2 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_URL_3 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    interface TextStrings {
        String ENC_TEXT_1 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_2 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_3 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_4 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_5 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_6 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_7 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_8 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_9 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_10 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_11 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_12 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_13 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_14 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_TEXT_15 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }

    /**
     * Each nested interface is initialized on its own, so touching a log string does not decode
     * the URL or text strings.
     */
    interface LogStrings {
        String ENC_LOG_1 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_LOG_2 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String ENC_LOG_3 = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
    }
}
