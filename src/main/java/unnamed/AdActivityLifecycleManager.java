/*
 * Tracks activities whose local class name contains any keyword registered under a key, as an
 * application-wide lifecycle callback singleton. registerKeywords stores keyword lists in
 * activityKeywords, onActivityCreated records in matchedKeys every key that matched, and
 * removeKeyword drops a key only after it has matched. wrapActivityWithAd moves a matching
 * activity's decor view children into a ProxyAdFrameLayout once per class name, and
 * onActivityDestroyed forgets that name and clears the touch flag. The class also remembers item
 * keys per group to report repeats, and raises a flag when the same nonzero touch point arrives
 * twice in a row.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.manager.ProxyAdFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AdActivityLifecycleManager instance;
    private final String ENCODED_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Local class names already wrapped; an entry is removed on destroy, so a later instance of
     * the same activity can be wrapped again.
     */
    public HashSet<String> wrappedActivities = new HashSet<>();
    /**
     * Keys whose keyword list matched at least one created activity; removeKeyword acts only on
     * these.
     */
    private HashSet<String> matchedKeys = new HashSet<>();
    /**
     * Key to substrings tested with contains against Activity.getLocalClassName(); a null list is
     * skipped rather than failing.
     */
    private ConcurrentHashMap<String, ArrayList<String>> activityKeywords = new ConcurrentHashMap<>();
    /**
     * Group key to the item keys already seen, filled by isDuplicate.
     */
    private ConcurrentHashMap<String, HashSet<String>> duplicateKeys = new ConcurrentHashMap<>();

    private float lastX;
    private float lastY;
    /**
     * Set by onTouchMoved and cleared only by unmarkActivity.
     */
    private boolean touchClickDetected;

    private AdActivityLifecycleManager() {
    }

    /**
     * Adds every key with at least one contained keyword; a key matching several keywords is added
     * again, but the set keeps one copy. Example: keyword "Reward" matches local name
     * "ad.RewardActivity".
     */
    private void markMatchingActivities(Activity activity) {
        for (Map.Entry<String, ArrayList<String>> entry : this.activityKeywords.entrySet()) {
            ArrayList<String> keywords = entry.getValue();
            if (keywords != null) {
                for (String keyword : keywords) {
                    if (activity.getLocalClassName().contains(keyword)) {
                        this.matchedKeys.add(entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * The first loop only decides whether any keyword of any key matches; the second break leaves
     * the outer loop as soon as one does.
     */
    private void wrapActivityWithAd(Activity activity) {
        String activityName = activity.getLocalClassName();
        boolean shouldWrap = false;

        for (ArrayList<String> keywords : this.activityKeywords.values()) {
            if (keywords != null) {
                for (String keyword : keywords) {
                    if (activity.getLocalClassName().contains(keyword)) {
                        shouldWrap = true;
                        break;
                    }
                }
            }
            if (shouldWrap) {
                break;
            }
        }

        if (!shouldWrap) {
            return;
        }

        if (!this.wrappedActivities.contains(activityName)) {
            Window window = activity.getWindow();
            if (window != null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                if (decorView != null) {
                    ProxyAdFrameLayout proxyLayout = new ProxyAdFrameLayout(activity);
                    int childCount = decorView.getChildCount();

                    // Walks from the last index so each removal leaves the indices still to visit
                    // unchanged; children are appended to the proxy in that reverse order.
                    for (int i = childCount - 1; i >= 0; i--) {
                        View child = decorView.getChildAt(i);
                        if (child != null) {
                            decorView.removeView(child);
                            proxyLayout.addView(child);
                        }
                    }
                    decorView.addView(proxyLayout);
                }
            }
            // The name is recorded even when the window or decor view was null, so that activity
            // is not tried again until it is destroyed.
            this.wrappedActivities.add(activityName);
        }
    }

    /**
     * The local copy means the fast path reads the volatile field once; the second check inside
     * the lock stops two threads both creating an instance.
     */
    public static AdActivityLifecycleManager getInstance() {
        AdActivityLifecycleManager localRef = instance;
        if (localRef == null) {
            synchronized (AdActivityLifecycleManager.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new AdActivityLifecycleManager();
                }
            }
        }
        return localRef;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Exceptions are swallowed so a failure here never propagates out of the lifecycle
        // callback.
        try {
            markMatchingActivities(activity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        try {
            unmarkActivity(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the touch flag for every destroyed activity, not only for wrapped ones.
     */
    private void unmarkActivity(Activity activity) {
        String activityName = activity.getLocalClassName();
        this.touchClickDetected = false;
        this.wrappedActivities.remove(activityName);
    }

    /**
     * First sighting of itemKey under groupKey records it and returns false; a repeat returns
     * true. Example: ("g","a") gives false, ("g","a") again gives true. An empty or null itemKey
     * returns false without being recorded, and a null groupKey makes ConcurrentHashMap throw,
     * which also ends in false.
     */
    public boolean isDuplicate(String groupKey, String itemKey) {
        if (TextUtils.isEmpty(itemKey)) {
            return false;
        }

        try {
            HashSet<String> keySet = this.duplicateKeys.get(groupKey);
            if (keySet == null) {
                keySet = new HashSet<>();
                keySet.add(itemKey);
                this.duplicateKeys.put(groupKey, keySet);
                return false;
            } else {
                return !keySet.add(itemKey);
            }
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns false for a key that never matched; otherwise removes the key from both collections
     * and returns true. An exception thrown after the check also returns true.
     */
    public boolean removeKeyword(String keyword) {
        try {
            if (!this.matchedKeys.contains(keyword)) {
                return false;
            }
            this.matchedKeys.remove(keyword);
            this.activityKeywords.remove(keyword);
            return true;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Replacing the list also clears the key's matched mark, so it must match a newly created
     * activity again before removeKeyword will drop it. A null key or list makes the map put
     * throw, which is swallowed after the mark was already cleared.
     */
    public void registerKeywords(String key, ArrayList<String> values) {
        try {
            this.matchedKeys.remove(key);
            this.activityKeywords.put(key, values);
        } catch (Exception ignored) {
        }
    }

    public void onTouchMoved(float x, float y) {
        // Both coordinates must be nonzero. Example: (120,300) followed by (120,300) sets the
        // flag, while (0,300) twice does not.
        if (this.lastX == x && this.lastY == y && x != 0.0f && y != 0.0f) {
            this.touchClickDetected = true;
        }
        this.lastX = x;
        this.lastY = y;
    }

    public boolean isTouchClickDetected() {
        return this.touchClickDetected;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
}
