package unnamed;

/** Another name of {@link LogHelper}. */
public class D extends LogHelper {
}
