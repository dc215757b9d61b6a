/*
 * Five public string fields describing one report entry, all null until set.
 */
package unnamed;

public class ReportBean {
    public String tag;
    public String type;
    public String key;
    public String content;
    public String message;
}
