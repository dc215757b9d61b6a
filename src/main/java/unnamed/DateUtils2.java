/*
 * Static date helpers over Calendar, Date and SimpleDateFormat. Each formatting or parsing method
 * builds a new SimpleDateFormat per call from a pattern obtained from StringDecoder.decode, so no
 * formatter is shared between calls or threads. Two methods format ServerClock time instead of the
 * device clock. Day gaps are computed two ways: daysBetween compares local midnights and rounds,
 * daysBetweenDates truncates the raw millisecond gap.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {
    /**
     * Both times are moved to local midnight before dividing by 86400000, and rounding absorbs 23-
     * or 25-hour days; the result is absolute, so argument order does not matter. 23:00 on one day
     * and 01:00 the next give 1 though only two hours apart.
     */
    public static long daysBetween(long l, long l2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(l));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(l2));
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        return Math.abs(Math.round((calendar2.getTime().getTime() - calendar.getTime().getTime()) / 86400000.0));
    }

    public static String formatDate(Date date) {

        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(date);
    }

    public static String formatNow() {
        Date date = new Date();

        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(date);
    }

    public static String toDisplayString(Date date) {
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(date);
    }

    public static long parseToMillis(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // This overload does not throw; it returns null on failure and ignores any text after the
        // parsed part.
        Date date = dateFormat.parse(dateString, new ParsePosition(0));
        // 无法解析时返回 0
        return date != null ? date.getTime() : 0;
    }

    /**
     * Works on the UTC day, as no time-zone offset is applied: 3,723,000 ms (1 h 2 min 3 s) leaves
     * 123,000 after removing the hour and gives "2". A negative time can give a negative result,
     * since Java's % keeps the sign.
     */
    public static String getMinuteOfHour(long time) {

        long mod = time % 86400000;//取开始时间到当日零点的毫秒数
        mod = mod - mod / 3600000 * 3600000;//去除小时
        mod = mod / 60000;//毫秒数换分钟

        return mod + "";
    }

    public static String formatServerTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // The long is boxed and passed to format(Object), which accepts a Number as epoch
        // milliseconds.
        return dateFormat.format(ServerClock.getInstance().currentTimeMillis());
    }

    public static String formatCurrentDate() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        return dateFormat.format(currentDate);
    }

    public static int daysBetweenDates(Date startDate, Date endDate) {

        // Truncates toward zero and keeps the sign: a 47-hour gap gives 1, and an end before the
        // start gives a negative count.
        return (int) ((endDate.getTime() - startDate.getTime()) / 86400000);
    }

    public static String formatMillis(long j) {
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date(j));
    }

    public static boolean isSameDay(long d1, long d2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Equal only when every field of the pattern matches, so what counts as the same day
        // depends on that pattern.
        return dateFormat.format(d1).equals(dateFormat.format(d2));
    }

    public static Date parseDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Returns null when the text cannot be parsed.
        return dateFormat.parse(dateString, new ParsePosition(0));
    }

    public static String formatSyncedTime() {
        String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(ServerClock.getInstance().currentTimeMillis());
    }

    public static String formatDateNow() {
        String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(now);
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(new Date(millis));
    }
}
