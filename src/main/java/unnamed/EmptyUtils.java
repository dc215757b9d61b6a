package unnamed;

public final class EmptyUtils {
    private EmptyUtils() {
        // util class
    }
}
