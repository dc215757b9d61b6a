package unnamed;

/**
 * ApkChannelReader under the name that AnalyticsHelper calls ({@code getChannel(Context)}).
 */
public class ChannelUtils extends ApkChannelReader {
}
