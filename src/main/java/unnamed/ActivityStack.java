/*
 * Process-wide singleton list of activities in which the last element counts as the top. push
 * appends an activity only if it is not already listed, markResumed moves a listed activity to the
 * end and ignores unknown ones, and remove drops it. getTopActivity returns null when the list is
 * empty.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedList;

/** 前台跟踪保存的 Activity, 最后恢复的在栈顶 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void markResumed(Activity activity) {
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }
}
