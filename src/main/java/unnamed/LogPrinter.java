/*
 * Defines a small logging interface with a java.util.logging adapter, a standard-output fallback,
 * and a factory that chooses between an Android logger and the console one. The factory picks
 * AndroidLogger, tagged EventBus, only when that logger reports itself available and a main looper
 * can be obtained.
 */
package unnamed;

import android.os.Looper;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface LogPrinter {

    void logThrowable(Level level, String tag, Throwable th);

    void log(Level level, String msg);

    class JavaUtilLogger implements LogPrinter {

        public final Logger logger;

        public JavaUtilLogger(String tag) {
            logger = Logger.getLogger(tag);
        }

        @Override
        public void logThrowable(Level level, String msg, Throwable th) {
            logger.log(level, msg, th);
        }

        @Override
        public void log(Level level, String msg) {
            logger.log(level, msg);
        }
    }

    class LoggerFactory {

        public static LogPrinter createDefault() {
            if (AndroidLogger.isAndroidLogAvailable() && findMainLooper() != null) {
                return new AndroidLogger("EventBus");
            }
            return new ConsoleLogger();
        }

        /**
         * A RuntimeException from Looper.getMainLooper is treated as no main looper, which sends
         * createDefault to ConsoleLogger.
         */
        public static Object findMainLooper() {
            try {
                return Looper.getMainLooper();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    class ConsoleLogger implements LogPrinter {

        @Override
        public void logThrowable(Level level, String msg, Throwable th) {
            System.out.println("[" + level + "] " + msg);
            th.printStackTrace(System.out);
        }

        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }
    }
}
