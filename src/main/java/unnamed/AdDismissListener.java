package unnamed;

/**
 * 广告关闭回调接口。
 */
public interface AdDismissListener extends PermissionRequest {

    /**
     * 广告关闭时回调。
     */
    void onAdDismissed();
}
