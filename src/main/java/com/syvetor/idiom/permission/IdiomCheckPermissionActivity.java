/*
 * Shows a permission statement screen and asks for storage permissions, plus phone-state
 * permission when the IMEI path applies, and then reports the outcome to one static callback.
 * Callers first ask needRequestPermission, then call requestPermission with a callback, which
 * stores it in a static field and starts this activity. onCreate bolds the statement texts, picks
 * the two- or three-permission request through StoragePermissions, and forwards system results
 * back to it; the annotated handlers then report analytics and call allowAndFinish or
 * rejectAndFinish. A denial stores a timestamp in PreferenceStore2, which hasDenied reads to skip
 * asking again for 24 hours.
 */
package com.syvetor.idiom.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.idiom.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import unnamed.OrientationFix;
import unnamed.AnalyticsReporter;
import unnamed.StoragePermissions;
import unnamed.PreferenceStore2;
import unnamed.AppPrefs;
import unnamed.AppHelper;
import unnamed.StringDecoder;

/**
 * 检测存储权限
 */
@RuntimePermissions
public class IdiomCheckPermissionActivity extends AppCompatActivity {

    /**
     * Shared by every instance; set by requestPermission before the activity starts and read when
     * it finishes. When null, results are still reported to analytics and stored, but nobody is
     * notified.
     */
    public static IdiomPermissionCallback mIdiomPermissionCallback;

    /**
     * 拒绝存储权限之后, 1天内不再询问, 1天之后再询问
     */
    private static boolean hasDenied() {
        boolean hasDenied = false;
        PreferenceStore2 sp = PreferenceStore2.getInstance(AppHelper.getApplication());
        // A missing value reads as 0, so the elapsed time is the whole epoch and the user counts
        // as never denied.
        long denyTime = sp.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        //判断是否在24h内
        if (System.currentTimeMillis() - denyTime < 24 * 60 * 60 * 1000) {
            hasDenied = true;
        }
        return hasDenied;
    }

    public static boolean hasPermission(Context context) {
        boolean result = false;
        // Two permission names are checked when IMEI logic is off and three when it is on,
        // matching the two request paths chosen in onCreate.
        if (isNotNeedImeiPermission()) {
            result = PermissionUtils.hasSelfPermissions(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                      StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            result = PermissionUtils.hasSelfPermissions(context, StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                      StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                      StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    /**
     * Feeds the stage Two-One result after a combined denial, so analytics records what was
     * granted even when the whole request failed.
     */
    private boolean hasStoragePermission() {
        boolean result = PermissionUtils.hasSelfPermissions(AppHelper.getApplication(),
                                                          StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                          StringDecoder.decode(new byte[]{}, new byte[]{}));
        return result;
    }

    private boolean hasPhoneStatePermission() {
        boolean result = PermissionUtils.hasSelfPermissions(AppHelper.getApplication(),
                                                          StringDecoder.decode(new byte[]{}, new byte[]{}));
        return result;
    }

    private static boolean isNotNeedImeiPermission() {
        //Android10及以上, 或AppPrefs未标记时, 不使用IMEI逻辑
        boolean isNotNeed = false;
        // API 29 (Q) or newer, or an AppPrefs value still at its default, each switch the IMEI
        // path off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AppPrefs.getInstance().isStoredValueNonDefault()) {
            isNotNeed = true;
        }
        if (isNotNeed) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return isNotNeed;
    }

    /**
     * 检查是否需要申请权限
     */
    public static boolean needRequestPermission(Context context) {
        // True only when a permission is missing and no denial was stored in the last 24 hours; a
        // recent refusal suppresses the screen even though permissions are still absent.
        return !hasPermission(context) && !hasDenied();
    }

    public static void requestPermission(IdiomPermissionCallback IdiomPermissionCallback) {
        // Must be assigned before the activity starts, because the result handlers read the static
        // field rather than anything passed in the Intent.
        IdiomCheckPermissionActivity.mIdiomPermissionCallback = IdiomPermissionCallback;
        Intent intent = new Intent(AppHelper.getApplication(), IdiomCheckPermissionActivity.class);
        ActivityUtils.startActivity(intent);
    }


    /**
     * Only the Denied handlers call this; the never-ask-again handlers leave the stored time
     * untouched.
     */
    private static void saveDenied() {
        PreferenceStore2 sp = PreferenceStore2.getInstance(AppHelper.getApplication());
        sp.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        sp.commitAsync();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation helper runs before any layout is set, including on the path that
        // finishes at once.
        OrientationFix.applyOrientationFix(this);
        // A denial inside the 24-hour window finishes immediately with onRejected and shows no
        // layout or system dialog.
        if (hasDenied()) {
            rejectAndFinish();
        } else {
            setContentView(R.layout.permission_statement);
            TextView permission_storage = (TextView) findViewById(R.id.permission_storage);
            SpannableString sp =
                    new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Bolds the first five characters, so the decoded text must be at least five
            // characters long or setSpan throws.
            sp.setSpan(styleSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            permission_storage.setText(sp);
            TextView permission_phonestate = (TextView) findViewById(R.id.permission_phonestate);
            SpannableString ipsp =
                    new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            StyleSpan ipstyleSpan = new StyleSpan(Typeface.BOLD);
            // Bolds the first eight characters of the phone-state text, which must be at least
            // that long.
            ipsp.setSpan(ipstyleSpan, 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            permission_phonestate.setText(ipsp);
            // When IMEI logic is off, the phone-state line is hidden and only the storage pair is
            // requested, so only stage Two-One is reported here.
            if (isNotNeedImeiPermission()) {
                permission_phonestate.setVisibility(View.GONE);
                StoragePermissions.requestStorageNotPhoneStatePermission(this);
                AnalyticsReporter.reportStageTwoOne();
            } else {
                StoragePermissions.requestStoragePermission(this);
                AnalyticsReporter.reportStageTwoOne();
                AnalyticsReporter.reportStageTwoTwo();
            }
        }
    }

    @Override
    public void finish() {
        //上报权限页关闭
        AnalyticsReporter.reportStageThree(true);
        super.finish();
        // Zero animation resources turn off the closing transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to StoragePermissions, the same helper that
        // issued the request in onCreate.
        StoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    //=========================存储+手机状态权限开始=========================

    @NeedsPermission({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    public void checkStorageNeedPermission() {
        // Reached only when all three permissions are held, so both stage results are reported as
        // granted.
        AnalyticsReporter.reportStageTwoOneResult(true);
        AnalyticsReporter.reportStageTwoTwoResult(true);
        allowAndFinish();
    }

    @OnShowRationale({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    })
    public void onStorageShowRationale(final PermissionRequest request) {
        // Proceeds at once, so no rationale screen is shown before the system dialog appears
        // again.
        request.proceed();
    }

    @OnPermissionDenied({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    })
    public void onStorageDenied() {
        saveDenied();
        // Reports each group by its current state, since the user may have granted storage but
        // refused phone-state.
        AnalyticsReporter.reportStageTwoOneResult(hasStoragePermission());
        AnalyticsReporter.reportStageTwoTwoResult(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnNeverAskAgain({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE

    })
    public void onStorageNeverAskAgain() {
        AnalyticsReporter.reportStageTwoOneResult(hasStoragePermission());
        AnalyticsReporter.reportStageTwoTwoResult(hasPhoneStatePermission());
        rejectAndFinish();
    }

    //=========================存储+手机状态权限结束=========================

    //=========================存储权限开始=========================

    @NeedsPermission({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void checkStorageNotPhoneStateNeedPermission() {
        // Reached only when both storage permissions are held.
        AnalyticsReporter.reportStageTwoOneResult(true);
        allowAndFinish();
    }

    @OnShowRationale({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void onStorageNotPhoneStateShowRationale(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void onStorageNotPhoneStateDenied() {
        saveDenied();
        // Both storage permissions are requested together, so the result is reported as false with
        // no extra check.
        AnalyticsReporter.reportStageTwoOneResult(false);
        rejectAndFinish();
    }

    @OnNeverAskAgain({ Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    public void onStorageNotPhoneStateNeverAskAgain() {
        AnalyticsReporter.reportStageTwoOneResult(false);
        rejectAndFinish();
    }

    //=========================存储权限结束=========================


    public void rejectAndFinish() {
        // finish runs before the callback, so the stage-three report is sent before the caller
        // reacts.
        finish();
        if (mIdiomPermissionCallback != null) {
            mIdiomPermissionCallback.onRejected();
        }
    }

    public void allowAndFinish() {
        // Same order as rejectAndFinish: the screen closes and reports before onAllowed runs.
        finish();
        if (mIdiomPermissionCallback != null) {
            mIdiomPermissionCallback.onAllowed();
        }
    }


    /**
     * onAllowed follows a full grant of the requested set; onRejected follows a denial, a
     * never-ask-again answer, or a recent stored denial found in onCreate.
     */
    public interface IdiomPermissionCallback {
        void onRejected();

        void onAllowed();
    }
}
