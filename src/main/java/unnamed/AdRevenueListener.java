package unnamed;

/** Another name of {@link AdRevenueReporter} (AdShowCounter implements it). */
public interface AdRevenueListener extends AdRevenueReporter {
}
