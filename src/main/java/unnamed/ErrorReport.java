package unnamed;

/** A failure that the SDK's caches report (EventReporter3.reportErrorReport / reportBean): its tag, key and text. */
public class ErrorReport {
    public String tag;
    public String key;
    public String content;
    public String message;
}
