/*
 * Date helpers built on SimpleDateFormat and Calendar: they format a Date by pattern or DateStyle,
 * parse strings, work out which DateStyle a string is written in, shift dates by calendar fields,
 * read single fields and measure gaps in days. Most string-based helpers first call detectStyle,
 * which tries every DateStyle not marked show-only, then parse or reformat with the style it
 * picks. An unrecognised string therefore flows through as null or a default number rather than an
 * exception. All parsing and formatting share one SimpleDateFormat per thread, re-patterned on
 * every call. Parse and format failures print a stack trace and return null.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.syvetor.basis.utils.date.DateStyle;
import com.ibalife.ibaboss.utils.date.Week;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance here instead of
     * sharing one across threads.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
    private static final Object formatLock = new Object();
    private static final String emptyText = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * 转换成 yyyy-MM-dd
     *
     * @param date 日期字符串
     * @return 格式化后的日期字符串
     */
    public static String toYearMonthDay(String date) {
        // The input may be in any detectable style; null comes back when no style matches or
        // parsing fails.
        return reformat(date, DateStyle.YYYY_MM_DD);
    }

    public static int getYear(Date date) {
        return getCalendarField(date, Calendar.YEAR);
    }

    /**
     * A null style or null date gives null, and formatting failures also become null inside
     * formatWithPattern.
     */
    public static String format2(Date date, DateStyle style) {
        String formattedDate = null;
        if (style != null) {
            formattedDate = formatWithPattern(date, style.getValue());
        }
        return formattedDate;
    }

    /**
     * 按自定义的pattern处理日期字符串
     *
     * @param strDate 日期字符串
     * @param style   日期风格
     * @return 自定义处理后的日期字符串
     */
    public static String reformat(String strDate, DateStyle style) {
        return convertFormat(strDate, detectStyle(strDate), style);
    }

    /**
     * 在时间戳列表中找出差值最小的一对，返回其中绝对值较大的时间戳对应的日期。
     *
     * @param timestamps 包含时间戳的列表，时间戳的单位为毫秒。
     * @return 对应的日期；列表为空或结果为 0 时返回 null。
     */
    private static Date findClosestTimestamp(List<Long> timestamps) {

        // The map keeps only the last pair stored for each difference, so when pairs tie for the
        // smallest difference, the pair found later in the i/j loop order is used.
        HashMap<Long, long[]> map = new HashMap<Long, long[]>();
        List<Long> timestampDiffList = new ArrayList<Long>();
        long timestamp = 0;

        // 检查输入列表是否为空或只有一个时间戳
        if (timestamps != null && timestamps.size() > 0) {
            if (timestamps.size() <= 1) {
                // 如果只有一个时间戳，直接返回该时间戳
                timestamp = timestamps.get(0);
            } else {

                // 初始化最小的时间间隔为-1，用于后续比较
                long _timestamp = -1;

                // 遍历时间戳列表，计算每对时间戳之间的时间间隔
                for (int i = 0; i < timestamps.size(); i++) {
                    // Visits each unordered pair once, so n timestamps give n(n-1)/2 differences;
                    // for example, 3 parsed styles give 3.
                    for (int j = i + 1; j < timestamps.size(); j++) {

                        long diff = Math.abs(timestamps.get(i) - timestamps.get(j));
                        timestampDiffList.add(diff);
                        long[] diffs = {timestamps.get(i), timestamps.get(j)};
                        map.put(diff, diffs);

                    }
                }

                // 找到时间间隔中的最小差值
                if (!timestampDiffList.isEmpty()) {
                    _timestamp = timestampDiffList.get(0);
                    for (int i = 1; i < timestampDiffList.size(); i++) {
                        if (_timestamp > timestampDiffList.get(i)) {
                            _timestamp = timestampDiffList.get(i);
                        }
                    }
                }

                // 如果存在最小差值
                if (_timestamp != -1) {

                    // 获取最小差值对应的时间戳对
                    long[] diffs = map.get(_timestamp);
                    // Example: for [100, 250, 130] the differences are 150, 30 and 120; the
                    // smallest, 30, maps to (100, 130), and since |100| <= |130| the result is
                    // Date(130).
                    timestamp = diffs[0];
                    long _time = diffs[1];

                    // 有多个差值时取这一对中绝对值较大的时间戳，否则置为0
                    if (timestampDiffList.size() > 1) {
                        if (Math.abs(timestamp) <= Math.abs(_time)) {
                            timestamp = _time;
                        }
                    } else {
                        timestamp = 0;
                    }

                } else {
                    // 如果没有最小差值，将时间戳设置为0
                    timestamp = 0;
                }
            }
        }

        // 时间戳非0时返回对应日期
        if (timestamp != 0) {
            return new Date(timestamp);
        }

        // 返回空值，表示没有合适的日期
        return null;
    }


    /**
     * 将 currentStyle 格式的日期字符串转为 targetPattern 格式
     */
    public static String convertPattern(String strDate, DateStyle currentStyle, String targetPattern) {
        String strTar = null;
        if (currentStyle != null) {
            strTar = convertPatterns(strDate, currentStyle.getValue(), targetPattern);
        }
        return strTar;
    }

    public static int getHourOfString(String date) {
        return getHour(parseDate(date));
    }

    /**
     * 获取两个时间戳之间的天数差
     *
     * @param date1 被减的时间戳（毫秒）
     * @param date2 减去的时间戳（毫秒）
     * @return (date1 - date2) 折合的整天数
     */
    public static int daysBetween(long date1, long date2) {
        // 24*60*60*1000 = 86,400,000 fits in an int. The result is signed and truncated toward
        // zero: a 36-hour gap gives 1, and -36 hours gives -1.
        final int MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000; // 一天的毫秒数
        long diffMilliseconds = date1 - date2; // 计算日期差

        return (int) (diffMilliseconds / MILLISECONDS_IN_A_DAY); // 转换为天数
    }

    /**
     * 将毫秒时间间隔转换为天、小时、分钟和秒
     *
     * @param milliseconds 时间间隔（毫秒）
     * @return 长整型数组，包含 [天, 小时, 分钟, 秒]
     */
    public static long[] splitDuration(long milliseconds) {
        final long MILLIS_IN_A_SECOND = 1000; // 一秒的毫秒数
        final long MILLIS_IN_A_MINUTE = 60 * MILLIS_IN_A_SECOND; // 一分钟的毫秒数
        final long MILLIS_IN_A_HOUR = 60 * MILLIS_IN_A_MINUTE; // 一小时的毫秒数
        final long MILLIS_IN_A_DAY = 24 * MILLIS_IN_A_HOUR; // 一天的毫秒数

        // 计算天、小时、分钟和秒
        long days = milliseconds / MILLIS_IN_A_DAY;
        // Each part is the remainder left over by the next larger unit: 90,061,000 ms gives [1, 1,
        // 1, 1]. A negative input gives negative parts, because Java's % keeps the sign.
        long hours = (milliseconds % MILLIS_IN_A_DAY) / MILLIS_IN_A_HOUR;
        long minutes = (milliseconds % MILLIS_IN_A_HOUR) / MILLIS_IN_A_MINUTE;
        long seconds = (milliseconds % MILLIS_IN_A_MINUTE) / MILLIS_IN_A_SECOND;

        // 将结果封装到数组中
        long[] timeComponents = {days, hours, minutes, seconds};

        return timeComponents;
    }

    public static int getMinute(Date date) {
        return getCalendarField(date, Calendar.MINUTE);
    }

    /**
     * Gives 0 for a null date. Fields are read in the default time zone and locale through
     * Calendar.getInstance.
     */
    private static int getCalendarField(Date date, int field) {
        int year = 0;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            year = calendar.get(field);
        }
        return year;
    }

    /**
     * 将strDate的格式从formatCur转为formatOut
     *
     * @param strDate   日期字符串
     * @param formatCur 原格式
     * @param formatOut 需要转成的格式
     * @return String
     */
    public static String convertFormat(String strDate, DateStyle formatCur, DateStyle formatOut) {
        String strTar = null;
        // Null when either style is null; otherwise any parse or format failure in convertPatterns
        // also gives null.
        if (formatCur != null && formatOut != null) {
            strTar = convertPatterns(strDate, formatCur.getValue(), formatOut.getValue());
        }
        return strTar;
    }

    public static Date addDays(Date date, int days) {
        return addField(date, Calendar.DAY_OF_MONTH, days);
    }

    public static String addYearsToString(String dateTime, int years) {
        return addFieldToString(dateTime, Calendar.YEAR, years);
    }

    /**
     * 将strTime转为Data类型
     *
     * @param strTime 日期字符串
     * @return Date
     */
    public static Date parseDate(String strTime) {
        return parseWithStyle(strTime, detectStyle(strTime));
    }

    public static int getMinuteOfString(String date) {
        return getMinute(parseDate(date));
    }

    /**
     * 根据pattern格式获取SimpleDateFormat对象
     *
     * @param pattern 日期格式
     * @return SimpleDateFormat对象
     * @throws RuntimeException 异常：非法日期格式
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getSimpleDateFormat(String pattern) throws RuntimeException {
        // The thread's formatter is created with strict parsing on first use, then the requested
        // pattern is reapplied on every call. The returned object is only valid until the next
        // call on the same thread, and an illegal pattern throws IllegalArgumentException.
        SimpleDateFormat dateFormat = formatCache.get();
        if (dateFormat == null) {
            synchronized (formatLock) {
                dateFormat = new SimpleDateFormat(pattern);
                dateFormat.setLenient(false);
                formatCache.set(dateFormat);
            }
        }
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate 一个日期
     * @param bdate  另一个日期
     * @return 相差天数（绝对值），任一日期无法解析时返回 -1
     */
    public static int daysBetweenDates(Date smdate, Date bdate) {
        // Round-tripping both dates through the YYYY_MM_DD style drops the time of day before
        // subtracting. A null date formats to null and parses to null, which gives -1.
        Date sm = parseWithStyle(formatDay(smdate), DateStyle.YYYY_MM_DD);
        Date bd = parseWithStyle(formatDay(bdate), DateStyle.YYYY_MM_DD);
        if (sm == null || bd == null) {
            return -1;
        }
        // The absolute value makes argument order irrelevant: the result is the same either way
        // round.
        long between_days = (bd.getTime() - sm.getTime()) / (24 * 3600 * 1000);
        return (int) Math.abs(between_days);
    }

    public static int getDayOfMonth(Date date) {
        return getCalendarField(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * 按固定格式格式化后再解析回时间戳，失败时返回原值
     */
    public static long normalizeTime(long millis) {
        try {
            // Formatting and reparsing with the decoded pattern drops any precision the pattern
            // does not print; on any failure the input is returned unchanged.
            SimpleDateFormat df = getSimpleDateFormat(StringDecoder.decode(new byte[]{},new byte[]{}));
            return df.parse(df.format(new Date(millis))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static int getSecond(Date date) {
        return getCalendarField(date, Calendar.SECOND);
    }

    public static String addMonthsToString(String dateTime, int months) {
        return addFieldToString(dateTime, Calendar.MONTH, months);
    }

    public static String convertToPattern(String dateStr, String pattern) {
        return convertPattern(dateStr, detectStyle(dateStr), pattern);
    }

    public static String addSecondsToString(String dateTime, int seconds) {
        return addFieldToString(dateTime, Calendar.SECOND, seconds);
    }

    private static String addFieldToString(String dateText, int field, int value) {
        DateStyle style = detectStyle(dateText);
        if (style != null) {
            // The output keeps the style detected for the input; a parse failure passes null
            // through addField, and format2 then returns null.
            return format2(addField(parseWithStyle(dateText, style), field, value), style);
        }
        return null;
    }

    public static Date addMonths(Date date, int months) {
        return addField(date, Calendar.MONTH, months);
    }

    /**
     * @param date  字符串类型的时间
     * @param style 格式
     * @return Date
     */
    public static Date parseWithStyle(String date, DateStyle style) {
        return style != null ? parseWithPattern(date, style.getValue()) : null;
    }

    public static int getMonthOfString(String date) {
        return getMonth(parseDate(date));
    }

    public static Week getWeekOfString(String date) {
        DateStyle style = detectStyle(date);
        // A string that no style matches returns null here and is never handed to getWeek.
        return style != null ? getWeek(parseWithStyle(date, style)) : null;
    }

    public static long millisToDays(long millis) {
        // 1000*60*60*24 fits in an int; the result is truncated toward zero, so 172,799,999 ms
        // gives 1.
        return millis / (1000 * 60 * 60 * 24);
    }

    public static String formatWithPattern(Date date, String pattern) {
        if (date != null) {
            try {
                return getSimpleDateFormat(pattern).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String addMinutesToString(String dateTime, int minutes) {
        return addFieldToString(dateTime, Calendar.MINUTE, minutes);
    }

    public static Date addMinutes(Date date, int minutes) {
        return addField(date, Calendar.MINUTE, minutes);
    }

    public static Week getWeek(Date date) {
        Week week = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps it onto
        // cases 0 to 6.
        switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                week = Week.SUNDAY;
                break;
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;

            default:
                break;
        }
        return week;
    }

    public static String formatDay(Date date) {
        return format2(date, DateStyle.YYYY_MM_DD);
    }

    public static String formatTime(Date date) {
        return format2(date, DateStyle.HH_MM_SS);
    }

    public static int getYearOfString(String date) {
        return getYear(parseDate(date));
    }

    /**
     * 判断是否是有效的时间的字符串
     *
     * @param strTime 时间的字符串
     * @return 是否是有效字符串
     */
    public static boolean isValidDate(String strTime) {
        // A string counts as valid when at least one non-show-only style parses all of it and
        // detectStyle returns a style.
        return strTime != null && detectStyle(strTime) != null;
    }

    public static int daysBetweenStrings(String date1, String date2) {
        return daysBetweenDates(parseDate(date1), parseDate(date2));
    }

    public static int getDayOfMonthOfString(String date) {
        return getDayOfMonth(parseDate(date));
    }

    public static Date addHours(Date date, int hours) {
        return addField(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static String toTimeString(String date) {
        return reformat(date, DateStyle.HH_MM_SS);
    }

    private static Date addField(Date date, int calendarField, int value) {
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, value);
            date = c.getTime();
        }
        return date;
    }

    /**
     * 将源格式日期 strDate 转换成 targetPattern 格式
     *
     * @param strDate       日期字符串
     * @param currentFormat 需要转换的日期格式
     * @param targetPattern 目标格式
     * @return 转换后的日期字符串
     */
    public static String convertPatterns(String strDate, String currentFormat, String targetPattern) {
        // A parse failure gives a null Date, which formatWithPattern turns into a null result.
        Date date = parseWithPattern(strDate, currentFormat);
        return formatWithPattern(date, targetPattern);
    }

    public static String reformatWithStyle(String strDate, DateStyle style) {
        return reformat(strDate, style);
    }

    /**
     * 获取一个字符串的日期格式
     *
     * @param dateString 日期字符串
     * @return 日期字符串的日期格式
     */

    public static DateStyle detectStyle(String dateString) {
        // 创建时间戳到日期格式的映射和已解析时间戳的列表
        Map<Long, DateStyle> timeMap = new HashMap<>();
        List<Long> parsedTimes = new ArrayList<>();

        // 遍历不同日期格式，尝试解析日期并记录结果
        for (DateStyle dateStyle : DateStyle.values()) {
            // Show-only styles are skipped, so they can be produced by formatting but are never
            // detected.
            if (!dateStyle.isShowOnly()) {
                Date date = null;
                if (dateString != null) {
                    Date parsedDate = null;
                    try {
                        // 使用指定的日期格式解析日期字符串
                        ParsePosition pos = new ParsePosition(0);
                        SimpleDateFormat dateFormat = getSimpleDateFormat(dateStyle.getValue());
                        // The positional parse reports how far it read. Requiring the index to
                        // reach the end rejects strings with trailing text, which a plain
                        // parse(String) would accept.
                        parsedDate = dateFormat.parse(dateString, pos);

                        // 如果日期字符串已全部解析，表示解析成功
                        if (pos.getIndex() == dateString.length()) {
                            date = parsedDate;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // When getSimpleDateFormat throws for this style's pattern, parsedDate is
                        // still null here, so the style is simply not recorded.
                        date = parsedDate;
                    }
                }

                // 如果解析成功，将解析后的时间和日期格式添加到 HashMap 中
                if (date != null) {
                    parsedTimes.add(date.getTime());
                    // Styles that parse to the same instant overwrite one another, so the one
                    // later in DateStyle.values() order is kept for that time.
                    timeMap.put(date.getTime(), dateStyle);
                }
            }
        }

        // 从解析出的时间戳中选出一个
        Date closetTim = findClosestTimestamp(parsedTimes);

        // 如果选出了时间戳，返回对应的日期格式，否则返回 null
        return (closetTim != null) ? timeMap.get(closetTim.getTime()) : null;

    }

    public static int getHour(Date date) {
        return getCalendarField(date, Calendar.HOUR_OF_DAY);
    }

    public static Date addSeconds(Date date, int seconds) {
        return addField(date, Calendar.SECOND, seconds);
    }

    public static String addDaysToString(String dateTime, int days) {
        return addFieldToString(dateTime, Calendar.DAY_OF_MONTH, days);
    }

    public static int getSecondOfString(String date) {
        return getSecond(parseDate(date));
    }

    public static String convertFromPattern(String strDate, String currentPattern, DateStyle targetStyle) {
        if (targetStyle != null) {
            return convertPatterns(strDate, currentPattern, targetStyle.getValue());
        }
        return null;
    }

    public static int getMonth(Date date) {
        // Adds 1 to convert Calendar's zero-based MONTH (January is 0) to 1 to 12.
        return getCalendarField(date, Calendar.MONTH) + 1;
    }

    public static Date parseWithPattern(String strTime, String format) {
        Date date = null;
        try {
            if (strTime != null) {
                SimpleDateFormat dateFormat = getSimpleDateFormat(format);
                // Strict parsing rejects out-of-range fields such as month 13, giving null. Unlike
                // detectStyle, parse(String) still accepts text after a valid prefix.
                date = dateFormat.parse(strTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date addYears(Date date, int years) {
        return addField(date, Calendar.YEAR, years);
    }

    public static String addHoursToString(String dateTime, int hours) {
        return addFieldToString(dateTime, Calendar.HOUR_OF_DAY, hours);
    }

}
