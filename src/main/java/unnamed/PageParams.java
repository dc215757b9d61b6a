/*
 * Plain holder of two URL strings, both null until assigned.
 */
package unnamed;

public class PageParams {
    public String featureUrl;
    public String defaultUrl;
}
