package unnamed;

/**
 * A {@link FileTask} that checks nothing: the file is always downloaded, and used as it comes.
 */
public class NoOpTask extends FileTask {
    @Override
    public boolean process() {
        return false;
    }

    @Override
    public void cleanup() {
    }
}
