/*
 * Wraps android.util.Log with a global on/off switch and per-tag filtering, and splits long
 * messages into a bounded number of fixed-size chunks. Every logging method first passes
 * isLoggable, then normalizes the tag with formatTag, then drops null messages before writing. The
 * static enabled flag is shared by all calls and starts false, so nothing is written until
 * setEnabled(true). The info and error variants can also append the message to a text file in the
 * background.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class LogHelper {

  /**
   * Bounds the split loops: debug, verbose and info write at most MAX_SPLIT_COUNT + 1 = 5 full
   * chunks before the remainder goes out in one call.
   */
  public static final int MAX_SPLIT_COUNT = 4;
  /**
   * Chunk size in characters for each split Log call.
   */
  public static final int MAX_LENGTH = 4000;

  private static final String LOG_PREFIX = StringDecoder.II1i(new byte[] {}, new byte[] {});

  private static boolean enabled = false;

  /**
   * Empty or null tags map to a fixed default tag, and tags that already carry LOG_PREFIX are
   * returned as is, so repeated formatting never doubles the prefix.
   */
  private static String formatTag(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return StringDecoder.II1i(new byte[] {}, new byte[] {});
    }
    if (tag.startsWith(LOG_PREFIX)) {
      return tag;
    }
    return StringDecoder.II1i(new byte[] {}, new byte[] {}) + tag;
  }

  public static void setEnabled(boolean childLogOpen) {
    enabled = childLogOpen;
  }

  public static void verboseLong(String tag, String content) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (content == null) {
        return;
      }
      // Example: 25000 characters give chunks at i = 0..4 (20000 characters), then the
      // 5000-character remainder is logged whole even though it is longer than MAX_LENGTH.
      int i = 0;
      if (content.length() > MAX_LENGTH) {
        while (content.length() > MAX_LENGTH && i <= MAX_SPLIT_COUNT) {
          Log.v(tag, content.substring(0, MAX_LENGTH));
          content = content.substring(MAX_LENGTH);
          i++;
        }
      }
      Log.v(tag, content);
    }
  }

  public static void debugWithThrowable(String tag, String content, Throwable tr) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (content == null) {
        return;
      }
      Log.d(tag, content, tr);
    }
  }

  public static void debugLong(String tag, String content) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (content == null) {
        return;
      }
      int i = 0;
      if (content.length() > MAX_LENGTH) {
        // This loop allows twice the splits (i up to 8, so 9 chunks): 25000 characters give six
        // 4000-character chunks and a 1000-character tail.
        while (content.length() > MAX_LENGTH && i <= MAX_SPLIT_COUNT * 2) {
          Log.d(tag, content.substring(0, MAX_LENGTH));
          content = content.substring(MAX_LENGTH);
          i++;
        }
      }
      Log.d(tag, content);
    }
  }

  public static void infoToFile(String tag, String log, boolean saveToFile) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (log == null) {
        return;
      }
      int i = 0;
      if (log.length() > MAX_LENGTH) {
        while (log.length() > MAX_LENGTH && i <= MAX_SPLIT_COUNT) {
          Log.i(tag, log.substring(0, MAX_LENGTH));
          log = log.substring(MAX_LENGTH);
          i++;
        }
      }
      Log.i(tag, log);
      if (saveToFile) {
        FileStorageUtils.writeTextInBackground(
            ((AppStorageConfig.StorageDirs) null).packageDir,
            StringDecoder.II1i(new byte[] {}, new byte[] {}) + tag
                + StringDecoder.II1i(new byte[] {}, new byte[] {}) + log + "\r\n");
      }
    }
  }

  public static void errorToFile(String tag, String log, boolean saveToFile) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (log == null) {
        return;
      }
      Log.e(tag, log);
      if (saveToFile) {
        FileStorageUtils.writeTextInBackground(
            ((AppStorageConfig.StorageDirs) null).packageDir,
            StringDecoder.II1i(new byte[] {}, new byte[] {}) + tag
                + StringDecoder.II1i(new byte[] {}, new byte[] {}) + log + "\r\n");
      }
    }
  }

  public static void error(String tag, String log) {
    errorToFile(tag, log, false);
  }

  public static void info(String tag, String log) {
    infoToFile(tag, log, false);
  }

  public static void debug(String tag, String content) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (content == null) {
        return;
      }
      int i = 0;
      if (content.length() > MAX_LENGTH) {
        while (content.length() > MAX_LENGTH && i <= MAX_SPLIT_COUNT) {
          Log.d(tag, content.substring(0, MAX_LENGTH));
          content = content.substring(MAX_LENGTH);
          i++;
        }
      }
      Log.d(tag, content);
    }
  }

  /**
   * A throwable without a message is printed through printStackTrace, which bypasses tag
   * formatting; otherwise its message goes through error, which checks isLoggable again.
   */
  public static void exception(String tag, Throwable e) {
    if (isLoggable(tag)) {
      String message = e.getMessage();
      if (message == null) {
        e.printStackTrace();
      } else {
        error(tag, message);
      }
    }
  }

  /**
   * Logs five warn lines with the message on the middle one; each line passes its own isLoggable
   * check.
   */
  public static void warnBanner(String tag, String message) {
    warn(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    warn(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    warn(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}) + message);
    warn(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    warn(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
  }

  public static void infoBanner(String tag, String message) {
    info(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    info(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    info(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}) + message);
    info(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
    info(tag, StringDecoder.II1i(new byte[] {}, new byte[] {}));
  }

  public static void warn(String tag, String message) {
    if (isLoggable(tag)) {
      tag = formatTag(tag);
      if (message == null) {
        return;
      }
      Log.w(tag, message);
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDebug() {
    return isEnabled();
  }

  public static void log(String tag, String content) {
    debug(tag, content);
  }

  public static void logDebug(String tag, String content) {
    debug(tag, content);
  }

  public static void logInfo(String tag, String log) {
    info(tag, log);
  }

  /**
   * True only when enabled is set and LogFilter's isLoggable returns false for the tag, so the
   * filter's answer is inverted here.
   */
  private static boolean isLoggable(String tag) {
    if (enabled) {
      return !LogFilter.getInstance().isLoggable(tag);
    }
    return false;
  }

  /**
   * Creates a new FileLogger on every call; instances are not reused.
   */
  public static FileLogger forTag(@Nullable String tag) {
    return new FileLogger(tag);
  }
}
