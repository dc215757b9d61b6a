/*
 * Formats dates and millisecond timestamps as strings, and compares dates against a fixed date
 * parsed from an encoded constant. All of it goes through SimpleDateFormat instances that
 * getFormat caches. The cache maps a locale-and-pattern key to a ThreadLocal, so each thread gets
 * its own formatter for each key. The formatting methods fall back to DEFAULT_PATTERN when the
 * pattern is null or empty. They return an empty string when no formatter can be built or when
 * formatting throws IllegalArgumentException.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtil {

    /**
     * Read and written only inside the synchronized getFormat, which serialises every access to
     * this plain HashMap.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();
    public static final String PARSE_PATTERN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String DEFAULT_PATTERN = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 按默认格式格式化时间
     */
    public static String formatDate(Date date) {
        return formatWithPattern(date, DEFAULT_PATTERN);
    }

    /**
     * Synchronized on the class, so concurrent lookups and inserts into formatCache never
     * interleave. A null locale gives the key "null|pattern" and a formatter built with whatever
     * default locale the calling thread sees when it first asks.
     */
    private static synchronized SimpleDateFormat getFormat(final String pattern,
        final Locale locale) {
        // 按格式和语言缓存, 不同语言不共用同一个格式器
        final String key = locale + "|" + pattern;
        ThreadLocal<SimpleDateFormat> tld = formatCache.get(key);
        if (tld == null) {
            tld = new ThreadLocal<SimpleDateFormat>() {
                public SimpleDateFormat initialValue() {
                    SimpleDateFormat apply = null;
                    try {
                        if (locale == null) {
                            apply = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            apply = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {
                    }
                    return apply;
                }
            };
            // Calling get() here builds the formatter for the current thread. The ThreadLocal is
            // stored only when that build succeeded, so a pattern SimpleDateFormat rejects is
            // never cached and returns null again on every call.
            if (tld.get() != null) {
                formatCache.put(key, tld);
            }
        }
        return tld.get();
    }

    /**
     * 判断date是否在按默认格式解析出的固定日期之后
     */
    public static boolean isAfterParsedDate(Date date) {
        // Stays false when the fixed date cannot be parsed, because the ParseException is
        // swallowed.
        boolean isAfter = false;
        try {
            isAfter = date.after(getFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (ParseException e) {
        }
        return isAfter;
    }

    /**
     * 判断按默认格式解析出的固定日期是否早于某一个时间戳
     */
    public static boolean isParsedDateBefore(long smallDate) {
        boolean isBefore = false;
        try {
            Date small = getFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (small == null) {
                return false;
            }
            // The comparison is strict: a parsed time of 1000 ms with smallDate 2000 gives true,
            // while equal values give false.
            if (small.getTime() < smallDate) {
                isBefore = true;
            }
        } catch (ParseException e) {

        }
        return isBefore;
    }

    public static String formatWithPatternAndLocale(Date date, String pattern, Locale locale) {
        // A null or empty pattern falls back to DEFAULT_PATTERN before the cache lookup.
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        String change = "";
        SimpleDateFormat format = getFormat(pattern, locale);
        // Null only when SimpleDateFormat rejected the pattern inside getFormat.
        if (format == null) {
            return "";
        }
        try {
            change = format.format(date);
        } catch (IllegalArgumentException e) {
        }
        return change;
    }

    /**
     * Works like formatWithPatternAndLocale, except the pattern is always DEFAULT_PATTERN.
     */
    public static String formatWithLocale(Date date, Locale locale) {
        String change = "";
        String dateFormat = DEFAULT_PATTERN;
        SimpleDateFormat format = getFormat(dateFormat, locale);
        if (format == null) {
            return "";
        }
        try {
            change = format.format(date);
        } catch (IllegalArgumentException e) {
        }
        return change;
    }

    public static String formatWithPattern(Date date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }
        String change = "";
        //使用SimpleDateFormat
        SimpleDateFormat format = getFormat(pattern, Locale.getDefault());
        if (format == null) {
            return "";
        }
        try {
            change = format.format(date);
        } catch (IllegalArgumentException e) {
        }
        return change;
    }

    public static String formatMillis(long advertiseMillis, String format) {
        String change = "";
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_PATTERN;
        }
        SimpleDateFormat date = getFormat(format, Locale.getDefault());
        if (date == null) {
            return "";
        }
        try {
            // DateFormat.format(Object) accepts the boxed long as epoch milliseconds, so no Date
            // object is created here.
            change = date.format(advertiseMillis);
        } catch (IllegalArgumentException e) {
        }
        return change;
    }


}
