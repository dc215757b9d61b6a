/*
 * AlertDialog whose only content is a default ProgressBar built from the same context; any title
 * or buttons are left to callers.
 */
package com.yao.guang.pack.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ProgressDialog extends AlertDialog {

    public ProgressDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
    }
}
