/*
 * Passes a RecoverableSecurityException on to the system consent screen. The static launcher
 * stores the exception and the action in static fields and starts this activity, onCreate launches
 * the exception's intent sender, and onActivityResult runs the action only on approval.
 */
package com.syvetor.basis.saf;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

/**
 * 请求用户允许被系统拦下的共享存储修改 (RecoverableSecurityException), 允许后执行修改
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class SAFTransActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    private static RecoverableSecurityException pendingException;
    private static Runnable pendingAction;

    public static void startIntentSenderForResult(Context context, RecoverableSecurityException exception, Runnable onAllowed) {
        pendingException = exception;
        pendingAction = onAllowed;
        // NEW_TASK lets callers pass a non-Activity context.
        context.startActivity(new Intent(context, SAFTransActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If no exception was stored or launching fails, the catch finishes the activity
            // without running the action.
            IntentSender sender = pendingException.getUserAction().getActionIntent().getIntentSender();
            startIntentSenderForResult(sender, REQUEST_CODE, null, 0, 0, 0);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && pendingAction != null) {
            pendingAction.run();
        }
        // Both fields are cleared on every result, approved or not, so a later launch starts from
        // empty state.
        pendingException = null;
        pendingAction = null;
        finish();
    }
}
