/*
 * Ties the permission page's outcome to a waiting PermissionRequest; allowed and rejected both
 * call complete, so the request ends the same way either way.
 */
package com.syvetor.idiom.router;

import com.syvetor.idiom.permission.IdiomCheckPermissionActivity;

import unnamed.PermissionRequest;

/**
 * 权限页关闭时 (允许或拒绝) 结束等待中的权限请求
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
