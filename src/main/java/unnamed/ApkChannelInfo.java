/*
 * Immutable holder for the channel string, which is null when the parsed block has no channel key.
 */
package unnamed;

/** APK 签名块中带的渠道 */
public class ApkChannelInfo {
    private final String channel;

    public ApkChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
