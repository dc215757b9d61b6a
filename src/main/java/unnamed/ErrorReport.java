package unnamed;

/** A failure that the SDK's caches report (EventReporter3.reportBean): see {@link ReportBean}. */
public class ErrorReport extends ReportBean {
}
