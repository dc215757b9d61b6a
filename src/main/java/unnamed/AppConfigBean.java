/*
 * Plain data holder that adds public mutable fields to AdResponseBean. It has no logic, so each
 * field keeps its default value until something assigns it.
 */
package unnamed;

import java.util.List;

public class AppConfigBean extends AdResponseBean {
    public int statusCode;
    public String code;
    public String message;
    public String reason;
    public String detail;
    public boolean enabled2;
    public String label;
    public String description;
    public String url;
    public boolean visible;
    public boolean clickable;
    public Long timestamp2;
    public boolean autoPlay;
    public String title;
    public String channel;
    public List<String> tags;
    public String imageUrl;
    public String name;
}
