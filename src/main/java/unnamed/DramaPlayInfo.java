/*
 * Data model for playback information about a drama, mapped from JSON by fastjson through the
 * JSONField keys. copy duplicates the counts, names, ids and flags, but not kSTubeDetailParam.
 * toString does include that field.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaPlayInfo {
    @JSONField(
        name = "authorId"
    )
    public String authorId;
    @JSONField(
        name = "authorName"
    )
    public String authorName;
    @JSONField(
        name = "tubeId"
    )
    public long tubeId;
    @JSONField(
        name = "tubeName"
    )
    public String tubeName;
    /**
     * totalEpisodeCount, freeEpisodeCount and unlockEpisodeCount are separate JSON values; nothing
     * here checks how they relate to each other.
     */
    @JSONField(
        name = "totalEpisodeCount"
    )
    public int totalEpisodeCount;
    @JSONField(
        name = "playCount"
    )
    public long playCount;
    @JSONField(
        name = "coverUrl"
    )
    public String coverUrl;
    @JSONField(
        name = "isFinished"
    )
    public boolean isFinished;
    @JSONField(
        name = "freeEpisodeCount"
    )
    public int freeEpisodeCount;
    @JSONField(
        name = "unlockEpisodeCount"
    )
    public int unlockEpisodeCount;

    /**
     * Held as a raw Object; copy does not carry it, so it stays null on copies.
     */
    @JSONField(
        name = "kSTubeDetailParam"
    )
    public Object kSTubeDetailParam;

    public DramaPlayInfo() {
    }

    /**
     * Field-by-field shallow copy: strings are shared, primitives are copied, and
     * kSTubeDetailParam is left null. A null source throws NullPointerException.
     */
    public static DramaPlayInfo copy(DramaPlayInfo source) {
        DramaPlayInfo result = new DramaPlayInfo();
        result.authorId = source.authorId;
        result.authorName = source.authorName;
        result.tubeId = source.tubeId;
        result.tubeName = source.tubeName;
        result.totalEpisodeCount = source.totalEpisodeCount;
        result.playCount = source.playCount;
        result.coverUrl = source.coverUrl;
        result.isFinished = source.isFinished;
        result.freeEpisodeCount = source.freeEpisodeCount;
        result.unlockEpisodeCount = source.unlockEpisodeCount;
        return result;
    }

    @Override
    public String toString() {
        // Each quoted value is followed by a closing apostrophe, and the output ends with a
        // closing brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                authorId + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + authorName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEpisodeCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + playCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + coverUrl + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + isFinished +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + freeEpisodeCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + unlockEpisodeCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + kSTubeDetailParam +
                "}";
    }
}
