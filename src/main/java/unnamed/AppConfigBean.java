package unnamed;

import java.util.List;

/**
 * The app's config answer (ConfigParser.parseDetail): the item fields of {@link AdResponseBean}, the account status
 * that AccountStatusManager acts on ({@code autoPlay}: banned; {@code visible}: deletion pending, {@code clickable}:
 * its notice waits, {@code timestamp2}: the deletion time; {@code channel}, {@code title} kept with the ban), and the
 * answer's status and error details (AdDebugLog).
 */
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
