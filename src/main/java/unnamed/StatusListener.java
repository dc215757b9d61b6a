package unnamed;

/** 隐私同意的各步: onStatusChanged 为 0 时弹出政策对话框, 1 已同意, 2 已拒绝; onFinished 时应用可以继续 */
public interface StatusListener {

    void onStatusChanged(int status);

    void onFinished();
}
