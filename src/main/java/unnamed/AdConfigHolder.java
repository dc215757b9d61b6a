package unnamed;

/** A position's load record (AdController.getStatistics): see {@link AdSourceRecord}. */
public class AdConfigHolder extends AdSourceRecord {
}
