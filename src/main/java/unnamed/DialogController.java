package unnamed;

public interface DialogController {

    /**
     * 显示 Dialog
     */
    void showDialog();

    /**
     * 关闭 Dialog
     */
    void hideDialog();
}
