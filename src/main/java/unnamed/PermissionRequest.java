package unnamed;

/**
 * A start-up step that waits for the permission check: {@link #prepare()} before the permission page opens,
 * {@link #complete()} when the check is over, the permission granted or not.
 */
public interface PermissionRequest {

    void prepare();

    void complete();
}
