/*
 * A plain holder for three public string lists, with no logic.
 */
package unnamed;

import java.util.List;

public class ConfigLists {
    public List<String> whiteList;
    public List<String> blackList;
    public List<String> tagList;
}
