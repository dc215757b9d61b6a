package unnamed;

/**
 * What the main business service tells about itself ({@code getServiceInfo()}).
 */
public class MainServiceInfo {
}
