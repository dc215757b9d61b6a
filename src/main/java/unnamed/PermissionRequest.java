package unnamed;

/** 等待权限检查的启动步骤: 打开权限页前 {@link #prepare()}, 检查结束 (无论是否授权) 后 {@link #complete()} */
public interface PermissionRequest {

    void prepare();

    void complete();
}
