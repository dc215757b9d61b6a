package unnamed;

/** 不做校验的 {@link FileTask}: 总是下载, 下载的文件直接使用 */
public class NoOpTask extends FileTask {
    @Override
    public boolean process() {
        return false;
    }

    @Override
    public void cleanup() {
    }
}
