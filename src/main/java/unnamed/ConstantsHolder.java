/*
 * Holds shared constants in four nested interfaces: log keys, event keys, error keys and integer
 * load states. Each key string is produced by a call to StringDecoder.decode and not written as a
 * literal.
 */
package unnamed;

public interface ConstantsHolder {
    /**
     * Interface fields are implicitly public static final. Because these are set by method calls,
     * they are not compile-time constants and are not copied into callers. Each first access runs
     * the decode calls for this interface when it is initialized.
     */
    interface LogKeys {
        String LOG_KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_8 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_9 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_11 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_12 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_13 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_14 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_15 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_16 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_17 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_18 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_19 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_20 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_21 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_22 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_23 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_24 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String LOG_KEY_25 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Event keys follow the same rule as the log keys. They are decoded once, when EventKeys is
     * first used, and then shared by every caller.
     */
    interface EventKeys {
        String EVENT_KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String EVENT_KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String EVENT_KEY_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Error keys are decoded once, on first use of ErrorKeys. After that the same string instances
     * are shared wherever they are used.
     */
    interface ErrorKeys {
        String ERROR_KEY_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_4 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_5 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_6 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_7 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_8 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_9 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String ERROR_KEY_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Load states are compile-time int constants, so unlike the keys above, callers get them
     * inlined.
     */
    interface LoadState {
        /**
         * The numbering starts at 1, not 0, so an int field left at its default of 0 matches no
         * state. For example, a fresh int field holding 0 is neither IDLE (1) nor FAILED (4).
         */
        int IDLE = 1;
        int LOADING = 2;
        int LOADED = 3;
        /**
         * The states are numbered 1 to 4 in order. Any range check must therefore accept values
         * from IDLE through FAILED, inclusive.
         */
        int FAILED = 4;
    }
}
