package unnamed;

/**
 * What the app shell hands the main business service at its start ({@code setInitParam}).
 */
public class MainInitParam {
}
