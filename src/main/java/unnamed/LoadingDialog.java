/*
 * A Dialog that can also show a separate progress dialog made by ProgressDialogFactory for its
 * activity. Its own onStart and onStop toggle the stopped flag, which blocks showDialog while this
 * dialog is stopped. The progress dialog is created lazily and shown only if it is not already
 * showing. show and dismiss log exceptions instead of throwing them.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class LoadingDialog extends Dialog {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private boolean stopped;
    private int     layoutRes;

    public Dialog   dialog;
    public View     contentView;
    public Activity activity;

    public LoadingDialog(Context context) {
        this(context, R.style.SSdkCustomDialog, 0);
    }

    public LoadingDialog(Context context, int layoutRes) {
        this(context, R.style.SSdkCustomDialog, layoutRes);
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. A layoutRes of 0
     * means onCreate inflates nothing.
     */
    public LoadingDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        activity = (Activity) context;
        this.layoutRes = layoutRes;
    }

    public Dialog createDialog() {
        return ProgressDialogFactory.createProgressDialog(activity);
    }

    /**
     * stopped starts false, so this works before this dialog has ever been shown. The inner dialog
     * is reused after the first call.
     */
    public void showDialog() {
        if (stopped) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!isDialogShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses only the progress dialog, never this one.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogHelper.exception(TAG, e);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so root layout params in the resource are ignored. The
        // setContentView override then records the view.
        if (layoutRes > 0) {
            this.contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            setContentView(this.contentView);
        }
    }

    @Override
    public void onStart() {
        stopped = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * Keeps contentView in sync when callers set a view directly.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogHelper.debug(TAG, e.getMessage());
        }
    }
}
