/*
 * Drives runtime permission requests for an IdiomCheckPermissionActivity in two sets: storage plus
 * phone state under request code 0, and storage only under code 1. A request method calls the
 * activity's check callback at once if everything is already granted. Otherwise it either hands
 * the activity a rationale request object or asks the system directly. The activity must route its
 * permission results to handlePermissionResult, which maps the request code back to granted,
 * denied or never-ask-again callbacks, while the rationale objects resume or cancel the same flow
 * later.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.idiom.permission.IdiomCheckPermissionActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

public final class StoragePermissions {
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_STORAGE_NOT_PHONE_STATE = 1;
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final String[] STORAGE_NOT_PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StoragePermissions() {

    }

    /**
     * Returns the shared array itself, so callers must not modify it.
     */
    public static String[] getStoragePermissions() {
        return STORAGE_PERMISSIONS;
    }

    public static void requestStoragePermission(@NonNull IdiomCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.checkStorageNeedPermission();
            return;
        }

        // When a rationale is due, the system dialog is not shown yet; the activity decides
        // through the request object whether to proceed or cancel.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.onStorageShowRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    public static void requestStorageNotPhoneStatePermission(@NonNull IdiomCheckPermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_NOT_PHONE_STATE_PERMISSIONS)) {
            target.checkStorageNotPhoneStateNeedPermission();
            return;
        }

        if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_NOT_PHONE_STATE_PERMISSIONS)) {
            target.onStorageNotPhoneStateShowRationale(new PhoneStatePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_NOT_PHONE_STATE_PERMISSIONS, REQUEST_STORAGE_NOT_PHONE_STATE);
        }
    }

    public static String[] getStorageNotPhoneStatePermissions() {
        return STORAGE_NOT_PHONE_STATE_PERMISSIONS;
    }

    /**
     * Call with the code and results from the activity's permission result callback; codes other
     * than 0 and 1 are ignored. A denial with no rationale due is reported as never-ask-again,
     * because the system will not show the dialog again. Otherwise it is a plain denial that can
     * be retried.
     */
    public static void handlePermissionResult(@NonNull IdiomCheckPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNeedPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStorageNeverAskAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            case REQUEST_STORAGE_NOT_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNotPhoneStateNeedPermission();

                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_NOT_PHONE_STATE_PERMISSIONS)) {
                        target.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        target.onStorageNotPhoneStateDenied();
                    }
                }
                break;
            default:
                break;

        }


    }

    /**
     * Rationale request for the storage-only set: proceed asks for it again under code 1 and
     * cancel reports a denial. It holds the activity weakly so it does not keep it alive, and both
     * methods do nothing once the activity has been collected.
     */
    public static final class PhoneStatePermissionRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<IdiomCheckPermissionActivity> activityRef;

        private PhoneStatePermissionRequest(@NonNull IdiomCheckPermissionActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IdiomCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, StoragePermissions.getStorageNotPhoneStatePermissions(), REQUEST_STORAGE_NOT_PHONE_STATE);
        }

        @Override
        public void cancel() {
            IdiomCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageNotPhoneStateDenied();
        }
    }

    /**
     * Works like the storage-only request but for the full set under code 0, and reports cancel
     * through onStorageDenied.
     */
    public static final class StoragePermissionRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<IdiomCheckPermissionActivity> activityRef;

        private StoragePermissionRequest(@NonNull IdiomCheckPermissionActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            IdiomCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, StoragePermissions.getStoragePermissions(), REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            IdiomCheckPermissionActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onStorageDenied();
        }
    }
}
