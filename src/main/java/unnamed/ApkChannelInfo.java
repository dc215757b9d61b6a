package unnamed;

/**
 * The channel that an APK carries in its signing block (ApkZipReader).
 */
public class ApkChannelInfo {
    private final String channel;

    public ApkChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
