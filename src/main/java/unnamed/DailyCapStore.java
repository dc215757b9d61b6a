/*
 * Keeps a counter, a boolean flag and several timestamps in a named PreferenceStore. Each method
 * opens a fresh store and reads or writes its keys directly. Callers decrement the count with
 * consumeOne and test it with isExhausted. resetIfNewDay compares a stored date stamp with the
 * current time through a formatted pattern and calls resetAll when the strings differ or no stamp
 * exists. The timestamp helpers report elapsed whole hours and an interval that defaults to one
 * day.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class DailyCapStore {
    public static void consumeOne(Context context) {
        // Read-modify-write with no lower bound. A count of 1 becomes 0, and a count of 0 becomes
        // -1; isExhausted reports both as exhausted.
        setCount(context, storedCount(context) - 1);
    }

    public static boolean isFlagSet(Context context) {
        return (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), false);
    }

    public static int storedCount(Context context) {
        return (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getInt(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    public static long getSavedTime(Context context) {
        return (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getLong(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    public static void recordTimestamp(Context context) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putLong(StringDecoder.decode(new byte[]{},
                new byte[]{}), System.currentTimeMillis());
    }

    public static long getStoredTime(Context context) {
        return (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Whole hours since the saved timestamp, 0 if none is saved
    public static int getElapsedHours(Context context) {
        // A negative stored value has already been clamped to 0 by getSafeTimestamp, so it is
        // reported here as 0 hours.
        long savedTime = getSafeTimestamp(context);
        if (savedTime <= 0L) {
            return  0;
        }
        // Example: a timestamp saved 9,000,000 ms ago gives 9000 s, and 9000 / 3600 truncates to 2
        // hours.
        return (int) ((System.currentTimeMillis() - savedTime) / 1000L / 3600L);
    }

    public static void initTimestampIfMissing(Context context) {
        PreferenceStore store = new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
        // Writes the current time only when the stored value is zero or negative, so a timestamp
        // recorded earlier survives repeated calls.
        if (store.getLong(StringDecoder.decode(new byte[]{},
                new byte[]{})) <= 0L) {
            store.putLong(StringDecoder.decode(new byte[]{},
                    new byte[]{}), System.currentTimeMillis());
        }
    }

    public static long getDateStamp(Context context) {
        return (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getLong(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    // Falls back to one day when no positive interval is stored
    public static int getIntervalSeconds(Context context) {
        int seconds = (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // 86400 s is 24 × 3600, one day.
        return seconds <= 0 ? 86400 : seconds;
    }

    public static void saveCount(Context context, int count) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
    }

    public static void markTimestampNow(Context context) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putLong(StringDecoder.decode(new byte[]{},
                new byte[]{}), System.currentTimeMillis());
    }

    public static void setCount(Context context, int count) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putInt(StringDecoder.decode(new byte[]{},
                new byte[]{}), count);
    }

    // Resets when no date is stored or the stored date is not today
    public static void resetIfNewDay(Context context) {
        long lastDate = getDateStamp(context);
        // No positive date stamp counts as a new day and resets at once.
        if (lastDate <= 0L) {
            resetAll(context, false);
            return;
        }

        try {
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String last = fmt.format(lastDate);
            String now = fmt.format(System.currentTimeMillis());
            // The reset depends only on whether the two formatted strings differ. An exception
            // from building the pattern or formatting is swallowed, and nothing is reset.
            if (!last.equals(now)) {
                resetAll(context, false);
            }
        } catch (Exception ignore) {}
    }

    /**
     * Writes the flag with the given value, then stamps the current time through markTimestampNow.
     * The stored count is left as it is.
     */
    public static void resetAll(Context context, boolean expired) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), expired);
        markTimestampNow(context);
    }

    public static boolean isExhausted(Context context) {
        return storedCount(context) <= 0;
    }

    public static long getSafeTimestamp(Context context) {
        // Negative stored values are clamped to 0, so callers can treat anything not positive as
        // missing.
        return Math.max((new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).getLong(StringDecoder.decode(new byte[]{},
                new byte[]{})), 0L);
    }

    public static void touchTimestamp(Context context) {
        (new PreferenceStore(context,
                StringDecoder.decode(new byte[]{},
                        new byte[]{}))).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}),
                System.currentTimeMillis());
    }
}
