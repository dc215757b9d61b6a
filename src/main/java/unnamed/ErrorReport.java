/*
 * Adds no members to ReportBean; every field and method is inherited.
 */
package unnamed;

public class ErrorReport extends ReportBean {
}
