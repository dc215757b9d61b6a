/*
 * Gives AdRevenueReporter a second name and adds no methods, so implementers supply the parent's
 * three.
 */
package unnamed;

public interface AdRevenueListener extends AdRevenueReporter {
}
