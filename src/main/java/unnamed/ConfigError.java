package unnamed;

/** A config request's failure (HighEcpmPreloader): see {@link ReportBean}. */
public class ConfigError extends ReportBean {
}
