package unnamed;

import permissions.dispatcher.PermissionRequest;

public interface PermissionRationale extends PermissionRequest {
}
