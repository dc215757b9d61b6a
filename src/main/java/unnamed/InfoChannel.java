package unnamed;

/**
 * A news channel that InfoLoaderManager loads: its id, and its Baidu sub-channel.
 */
public class InfoChannel {
    public String channelId;
    public int subChannelId;
}
