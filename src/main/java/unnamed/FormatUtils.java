/*
 * Formats counts and timestamps into short display strings, and checks whether an ad response has
 * the fields a download ad needs. formatCount switches to a ten-thousands unit with one truncated
 * digit. toRelativeTime turns a parsed timestamp into an elapsed-time label and returns the input
 * unchanged on any failure. The methods are static and share only the seconds-based unit
 * constants.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

  private static final long SECONDS_PER_MINUTE = 60;
  private static final long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
  private static final long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
  /**
   * Months are taken as 30 days and years as 365 days. So 59 days of elapsed time gives 1
   * month-unit, and 400 days gives 1 year-unit.
   */
  private static final long SECONDS_PER_MONTH = SECONDS_PER_DAY * 30;
  private static final long SECONDS_PER_YEAR = SECONDS_PER_DAY * 365;

  /**
   * Negative counts give 0, and counts below 10000 are printed as they are. Larger counts give the
   * quotient by 10000, then a separator and the thousands digit of the remainder (only when the
   * remainder is positive), then a suffix. For example, 123456 gives 12, the separator, 3 (3456 /
   * 1000), then the suffix. 120000 gives 12 and the suffix. 19999 gives 1 and 9 because the digit
   * is truncated, not rounded.
   */
  public static String formatCount(int count) {
    final StringBuilder ret = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
    if (count < 0) {
      ret.append(0);
    } else if (count < 10000) {
      ret.append(count);
    } else {
      ret.append(count / 10000);
      if (count % 10000 > 0) {
        ret.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ret.append(count % 10000 / 1000);
      }
      ret.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    return ret.toString();
  }

  /** 是否是有效可点击的下载广告 */
  public static boolean isValidAppAd(NativeResponse materialData) {
    // This needs action type 2 and all four app-info strings to be non-empty. TextUtils.isEmpty
    // counts null as empty, so any missing field gives false.
    return materialData.getAdActionType() == 2
        && !TextUtils.isEmpty(materialData.getAppVersion())
        && !TextUtils.isEmpty(materialData.getPublisher())
        && !TextUtils.isEmpty(materialData.getAppPermissionLink())
        && !TextUtils.isEmpty(materialData.getAppPrivacyLink());
  }

  public static String toRelativeTime(String timeString) {
    try {
      long lCreate;
      SimpleDateFormat format =
          new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
      Date dCreate = format.parse(timeString);
      // Returning the raw input here, and for future times or any exception, lets callers always
      // show something.
      if (dCreate == null) {
        return timeString;
      }
      lCreate = dCreate.getTime();
      long lNow = System.currentTimeMillis();
      if (lNow < lCreate) {
        return timeString;
      }
      // Milliseconds become whole seconds and then fall into the first bucket that fits. For
      // example, 7,200,000 ms is 7200 s, which is not under 3600 but is under 86400, so it gives
      // 7200 / 3600 = 2 hour-units.
      long betweenTime = (lNow - lCreate) / 1000;
      if (betweenTime < SECONDS_PER_MINUTE) {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (betweenTime < SECONDS_PER_HOUR) {
        return (int) (betweenTime / SECONDS_PER_MINUTE) + StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (betweenTime < SECONDS_PER_DAY) {
        return (int) (betweenTime / SECONDS_PER_HOUR) + StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (betweenTime < SECONDS_PER_MONTH) {
        return (int) (betweenTime / SECONDS_PER_DAY) + StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (betweenTime < SECONDS_PER_YEAR) {
        return (int) (betweenTime / SECONDS_PER_MONTH) + StringDecoder.decode(new byte[]{}, new byte[]{});
      } else {
        return (int) (betweenTime / SECONDS_PER_YEAR) + StringDecoder.decode(new byte[]{}, new byte[]{});
      }
    } catch (Throwable e) {
      return timeString;
    }
  }
}
