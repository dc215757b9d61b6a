/*
 * Immutable pair of a channel id and its display name, both set once in the constructor.
 */
package unnamed;

/** 通知渠道的 id 和名称 */
public class ChannelConfig {
    public final String id;
    public final String name;

    public ChannelConfig(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
