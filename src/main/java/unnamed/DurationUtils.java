/*
 * Turns a millisecond count, or the gap between two Dates, into whole days, hours, minutes and
 * seconds joined by decoded separator strings.
 */
package unnamed;

import java.util.Date;

public class DurationUtils {

    private DurationUtils() {
    }

    public static String formatDuration(long durationMs) {
        // Each unit is the remainder below the next larger unit divided by its own size: 90061000
        // ms gives 1 day, 1 hour, 1 minute and 1 second.
        long days = durationMs / (1000 * 60 * 60 * 24);
        long hours = (durationMs % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (durationMs % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (durationMs % (1000 * 60)) / 1000;
        return days
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + hours
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + minutes
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + seconds + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String formatDurationBetween(Date start, Date end) {
        // An end earlier than start gives a negative count, and the parts then come out negative.
        return formatDuration(end.getTime() - start.getTime());
    }
}
