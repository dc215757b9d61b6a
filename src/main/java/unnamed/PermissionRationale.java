package unnamed;

import permissions.dispatcher.PermissionRequest;

/**
 * PermissionsDispatcher's PermissionRequest (proceed / cancel after a rationale) under the name the code uses.
 */
public interface PermissionRationale extends PermissionRequest {
}
