package unnamed;

/**
 * The splash settings that the main business service may give ({@code getSplashConfig()}).
 */
public class SplashConfig {
}
