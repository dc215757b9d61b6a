/*
 * Decides whether the current device meets a streak rule kept in preferences. updateStreak reads
 * two counters, a last date and a JSON list of records from the preference store. It picks the
 * record whose suffix equals the last character of the device OAID and works out the days between
 * today and the stored date. It may then update the counters, and it passes the record's two
 * selectors and the counters to matchesRule. A missing value, an unmatched suffix, a failed date
 * difference or any exception makes it return false.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

public class StreakChecker {
    public static final String DECODED_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Each selector sets the test for its value: 0 needs the value to be above 1, 1 needs it to
     * equal 1, and 2 accepts any value. first tests streakDay and second tests streakCount. For
     * example, (0, 1, 3, 1) returns true because 3 > 1 and the count equals 1. Any selector
     * outside 0–2 falls through to false.
     */
    public static boolean matchesRule(int first, int second, int streakDay, int streakCount) {
        if (first == 0 && second == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay > 1 && streakCount > 1;
        }
        if (first == 0 && second == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay > 1 && streakCount == 1;
        }
        if (first == 0 && second == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay > 1;
        }
        if (first == 1 && second == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay == 1 && streakCount > 1;
        }
        if (first == 1 && second == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay == 1 && streakCount == 1;
        }
        if (first == 1 && second == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakDay == 1;
        }
        if (first == 2 && second == 0) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakCount > 1;
        }
        if (first == 2 && second == 1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return streakCount == 1;
        }
        // Both selectors are 2, so any streakDay and streakCount pass.
        if (first == 2 && second == 2) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return true;
        }
        return false;
    }

    /**
     * When updateIn is false, the stored values are only read and the rule is checked against them
     * as they are.
     */
    public static boolean updateStreak(boolean updateIn) {
        final PreferenceStore2 qplPreferenceStore = PreferenceStore2.getInstance(AppHelper.getApplication());
        // -1 is the default here, so an absent key and a stored -1 are both rejected by the check
        // below.
        int streakDay = qplPreferenceStore.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        int original2 = qplPreferenceStore.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        String lastDate = qplPreferenceStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String json = qplPreferenceStore.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        StringDecoder.decode(new byte[]{}, new byte[]{});
        final String tempStreak = StringDecoder.decode(new byte[]{}, new byte[]{}) + streakDay + StringDecoder.decode(new byte[]{}, new byte[]{}) + original2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastDate;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        final String tempjson = StringDecoder.decode(new byte[]{}, new byte[]{}) + json;
        // All four stored values must be present before any parsing or device lookup is tried.
        if (TextUtils.isEmpty(lastDate) || streakDay == -1 || original2 == -1 || TextUtils.isEmpty(json)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        try {
            // Malformed JSON throws and reaches the catch block, which returns false.
            List<StreakRecord> records = JSON.parseArray(json, StreakRecord.class);
            if (records == null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
            // Take the last character of the device identifier
            String oaid = DeviceInfoHelper.getOaidSafe(AppHelper.getApplication());
            // The check is needed before substring, because an empty id would make length() - 1
            // negative and throw.
            if (TextUtils.isEmpty(oaid)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
            // For example, an id ending in "7" yields "7", which must match a record's suffix
            // exactly as a string.
            String lastChar = oaid.substring(oaid.length() - 1);
            Integer first = null, second = null;
            // The first record with a matching suffix wins, and later duplicates are ignored.
            for (StreakRecord record : records) {
                if (lastChar.equals(record.suffix)) {
                    first = record.first;
                    second = record.second;
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String tempSuffix = StringDecoder.decode(new byte[]{}, new byte[]{}) + record.suffix + StringDecoder.decode(new byte[]{}, new byte[]{}) + first + StringDecoder.decode(new byte[]{}, new byte[]{}) + second;
                    break;
                }
            }
            // No matching record leaves both selectors null, so the device is not part of any
            // rule.
            if (first == null || second == null) {
                return false;
            }
            // Calculate days difference
            String currentDate = DateUtils.formatDay(new Date());
            // Today's date is formatted the same way as the stored string so the two can be
            // compared; a result of -1 counts as failure.
            int diffDays = DateUtils.daysBetweenStrings(currentDate, lastDate);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tempcurrentDate = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastDate + StringDecoder.decode(new byte[]{}, new byte[]{}) + diffDays;
            if (diffDays == -1) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return false;
            }
            // Update streak logic
            if (updateIn) {
                // The stored day value counts as continued when it equals the gap plus one. For
                // example, streakDay 3 with a 2-day gap raises the count from 4 to 5. A 0-day gap
                // with streakDay 3 stores 1 and resets the count to 1.
                if (streakDay == diffDays + 1) {
                    original2++;
                } else {
                    qplPreferenceStore.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), diffDays + 1);
                    streakDay = diffDays + 1;
                    original2 = 1;
                }
                qplPreferenceStore.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), original2);
                // apply is called once, after both puts. The rule check below uses the local
                // variables, so it sees the updated values.
                qplPreferenceStore.apply();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tempsetSecond = StringDecoder.decode(new byte[]{}, new byte[]{}) + original2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + streakDay;
            }
            // The record's selectors are unboxed here; the null check above keeps this from
            // throwing.
            boolean result = matchesRule(first, second, streakDay, original2);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tempresult = StringDecoder.decode(new byte[]{}, new byte[]{}) + result;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
