/*
 * Keeps one AdTimingTracker per slot key in a static map and forwards lifecycle events to it.
 * createTimer must run first for a slot, because every other method looks the tracker up, and the
 * mark methods do nothing when none is found. The method names do not describe the mark they
 * trigger. For example, stopTimer calls markInteraction and restartTimer calls markShowBase, so go
 * by the called method.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 广告监测系统工具类
 */
public class TimerRegistry {
    /**
     * Keyed by the full slot string, so the same string must be passed to every call.
     */
    private static Map<String, AdTimingTracker> TIMERS = new HashMap<>();

    public static void createTimer(String slot) {
        AdTimingTracker tracker = new AdTimingTracker();
        // Splits the slot key on decoded delimiter characters; false keeps the delimiters out of
        // the tokens.
        StringTokenizer st = new StringTokenizer(slot, StringDecoder.decode(new byte[]{}, new byte[]{}), false);

        long preloadDuration = 0L;
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            // Only the first token starting with the decoded prefix is used. The loop stops there
            // whether or not parsing succeeds, and with no such token the duration stays 0.
            if (name != null && name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    // replace strips every occurrence of the prefix, not just the leading one,
                    // before parsing.
                    preloadDuration = Long.parseLong(name.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), ""));
                    break;
                } catch (Exception e) {
                    // 首个匹配项解析失败时按 0 处理
                    break;
                }
            }
        }
        tracker.setPreloadDuration(preloadDuration);
        // Calling createTimer again for the same slot replaces the tracker and drops the marks
        // recorded so far.
        TIMERS.put(slot, tracker);
    }

    public static void resumeTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markRequestStart();
        }
    }

    public static void stopTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markInteraction();
        }
    }

    public static void pauseTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markSourceBase();
        }
    }

    /**
     * cancelTimer keeps the tracker and only sets the preload base mark.
     */
    public static void cancelTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markPreloadBase();
        }
    }

    public static void restartTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markShowBase();
        }
    }

    public static void finishTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markShow();
        }
    }

    public static void tickTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markResponse();
        }
    }

    public static void releaseTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markDisplayStart();
        }
    }

    /**
     * Returns null for a slot that was never created.
     */
    public static AdTimingTracker getTimer(String slot) {
        return TIMERS.get(slot);
    }

    public static void clearTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markLoadEnd();
        }
    }

    public static void activateTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markLoadStart();
        }
    }

    public static void suspendTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markSourceStart();
        }
    }

    public static void flushTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markPreloadStart();
        }
    }

    public static void syncTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markClick();
        }
    }

    public static void expireTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markPreloadEnd();
        }
    }

    public static void reloadTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markRenderStart();
        }
    }

    /**
     * startTimer triggers markFetchStart, not the request start, which resumeTimer triggers.
     */
    public static void startTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markFetchStart();
        }
    }

    /**
     * disposeTimer does not remove the tracker; it only records markViewReady, so the map entry
     * stays.
     */
    public static void disposeTimer(String slot) {
        AdTimingTracker tracker = TIMERS.get(slot);
        if (tracker != null) {
            tracker.markViewReady();
        }
    }
}
