package unnamed;

/**
 * The page that the main business service opens: its address when the feature switch is on, and otherwise.
 */
public class PageParams {
    public String featureUrl;
    public String defaultUrl;
}
