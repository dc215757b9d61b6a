package unnamed;

/**
 * Told whether MediaLoader's animation or its placeholder image loaded.
 */
public interface AdLoadListener {
    void success();

    void error();
}
