package com.syvetor.idiom.router;

import com.syvetor.idiom.permission.IdiomCheckPermissionActivity;

import unnamed.PermissionRequest;

/**
 * Completes the waiting permission request when the permission page closes, allowed or rejected.
 */
public class PermissionCallback implements IdiomCheckPermissionActivity.IdiomPermissionCallback {
    private final PermissionRequest request;

    public PermissionCallback(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onRejected() {
        request.complete();
    }

    @Override
    public void onAllowed() {
        request.complete();
    }
}
