package unnamed;

/** 资讯频道: 频道 id 和百度的子频道 */
public class InfoChannel {
    public String channelId;
    public int subChannelId;
}
