package unnamed;

/** A failure report that EventReporter3.reportBean sends as it is (its public fields): its tag or type, key and text. */
public class ReportBean {
    public String tag;
    public String type;
    public String key;
    public String content;
    public String message;
}
