/*
 * Estimates a window's keyboard height from how far its visible display frame falls short of the
 * tallest window height seen. Changes are reported through a global layout listener that is kept
 * as a tag on the content view so it can be removed later. windowMaxHeight and lastSoftInputHeight
 * are static and shared by all windows. The first is fixed at the first measurement, and the
 * second is a system-bar gap that is subtracted from later readings.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

public final class SoftInputUtils {
    private static final int TAG_KEY = -8;
    /**
     * Holds the last gap judged to be system bars rather than keyboard.
     */
    private static int lastSoftInputHeight;
    /**
     * A value of 0 means not yet measured; once set, this is never reset.
     */
    private static int windowMaxHeight;

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    private SoftInputUtils() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Example: windowMaxHeight 2340 and rect.bottom 2214 give a gap of 126. If the bars total 189,
     * the 126 becomes the baseline and 0 is returned. When a keyboard pulls rect.bottom up to
     * 1300, the gap is 1040, which is above 189, so 1040 - 126 = 914 is returned.
     */
    public static int getSoftInputHeight(@NonNull Window window) {
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        if (windowMaxHeight == 0) {
            windowMaxHeight = Math.max(decorView.getBottom(), rect.bottom);
        }
        int softInputHeight = windowMaxHeight - rect.bottom;
        // A gap no larger than the system bars is not a keyboard; remember it as the baseline offset.
        if (softInputHeight <= getStatusBarHeight() + getNavigationBarHeight()) {
            lastSoftInputHeight = softInputHeight;
            return 0;
        }
        return softInputHeight - lastSoftInputHeight;
    }

    public static void addSoftInputListener(@NonNull final Window window, @NonNull final OnSoftInputChangedListener listener) {
        // The flag is cleared before the first measurement, so the baseline reading is taken
        // without it.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // The one-element array lets the anonymous listener update the last reported height, so a
        // callback fires only when the height differs from it.
        final int[] old = {getSoftInputHeight(window)};
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = SoftInputUtils.getSoftInputHeight(window);
                if (old[0] != height) {
                    listener.onSoftInputChanged(height);
                    old[0] = height;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // A second add on the same window replaces this tag, which leaves the earlier listener
        // registered but no longer reachable by removeSoftInputListener.
        contentView.setTag(TAG_KEY, globalLayoutListener);
    }

    public static void removeSoftInputListener(@NonNull Window window) {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView != null) {
            Object tag = contentView.getTag(TAG_KEY);
            // removeOnGlobalLayoutListener exists only from Jelly Bean onward, so older devices
            // keep the listener. The tag itself is never cleared.
            if ((tag instanceof ViewTreeObserver.OnGlobalLayoutListener) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            }
        }
    }

    private static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing resource counts as a height of 0.
        return resourceId != 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private static int getNavigationBarHeight() {
        Resources resources = Utils.getApp().getResources();
        // There is no zero check here, so a missing resource makes getDimensionPixelSize throw
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resources.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public static boolean isSoftInputVisible(@NonNull Activity activity) {
        return getSoftInputHeight(activity.getWindow()) > 0;
    }

    public static void addSoftInputListenerToActivity(@NonNull Activity activity, @NonNull OnSoftInputChangedListener listener) {
        addSoftInputListener(activity.getWindow(), listener);
    }
}
