package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the first child of android.R.id.content to the visible window height
 * so that the layout stays above the soft keyboard.
 */
public class SoftKeyboardResizer {
    private final FrameLayout contentView;
    /**
     * The first child view of android.R.id.content, which gets resized.
     */
    private View childView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout.LayoutParams childLayoutParams;
    // Visible height measured on the last handled layout pass
    private int previousVisibleHeight;

    public SoftKeyboardResizer(Activity activity) {
        this.contentView = (FrameLayout) activity
                .findViewById(android.R.id.content);

        childView = contentView.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dispatchLayout();
            }
        };

        childView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        childLayoutParams = (FrameLayout.LayoutParams) childView.getLayoutParams();
    }


    private void dispatchLayout() {
        adjustContentHeight();
    }

    /**
     * Height of the window area that is currently visible.
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        childView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Adjusts the child height when the visible window height has changed.
     */
    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();

        // Nothing to do when the visible height is unchanged
        if (visibleHeight == previousVisibleHeight) {
            return;
        }

        int contentContainerHeight = contentView.getMeasuredHeight();
        int dealHeight = contentContainerHeight - visibleHeight;
        // More than a quarter of the height is covered: keyboard is probably shown
        if (dealHeight > contentContainerHeight / 4) {
            int nft;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nft = StatusBarUtils3.getStatusBarHeight(contentView.getResources());
                childLayoutParams.height = contentContainerHeight
                        - dealHeight + nft;
            } else {
                childLayoutParams.height = contentContainerHeight
                        - dealHeight;
            }
        } else {
            // keyboard probably just become hidden
            childLayoutParams.height = contentContainerHeight;
        }

        childView.requestLayout();
        previousVisibleHeight = visibleHeight;
    }

    public void detach() {
        if (layoutListener != null && childView != null) {
            childView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
