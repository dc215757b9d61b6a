/*
 * Keeps a server-time estimate as a base plus the time elapsed since it was recorded, and groups
 * instants into days.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class ServerClock2 {
    private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * -2147483648 marks "never set"; setServerTime writes both bases together.
     */
    private static long elapsedBase = -2147483648L;
    private static long serverTimeBase = -2147483648L;

    public static long getServerTimeMillis() {
        long serverBase = serverTimeBase;
        if (serverBase != -2147483648L) {
            long elapsed = elapsedBase;
            if (elapsed != -2147483648L) {
                // elapsedRealtime is monotonic, so changes to the device's wall clock do not move
                // this value; e.g. set to 1,000,000 at elapsed 500, read at elapsed 2,500 gives
                // 1,002,000.
                return serverBase + (SystemClock.elapsedRealtime() - elapsed);
            }
        }
        // Until setServerTime runs, the device clock is used.
        return System.currentTimeMillis();
    }

    public static void setServerTime(long serverTime) {
        serverTimeBase = serverTime;
        elapsedBase = SystemClock.elapsedRealtime();
    }

    // Days are counted as rolling over at 16:00 UTC.
    public static boolean isSameServerDay(long firstMillis, long secondMillis) {
        long day = ONE_DAY_MS;
        long firstDayStart = (firstMillis / day) * day;
        long secondDayStart = (secondMillis / day) * day;
        long firstDay = firstDayStart;
        long secondDay = secondDayStart;
        // E.g. 15:00 UTC stays on its calendar date while 17:00 moves to the next, so 17:00 on one
        // date and 03:00 on the next compare equal.
        if (((firstMillis % day) / ONE_HOUR_MS >= 16) ) {
            firstDay += day;
        }
        if (((secondMillis % day) / ONE_HOUR_MS >= 16) ) {
            secondDay += day;
        }
        return firstDay == secondDay;
    }
}
