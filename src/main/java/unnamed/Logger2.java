package unnamed;

/** Another name of {@link LogHelper}. */
public class Logger2 extends LogHelper {
}
