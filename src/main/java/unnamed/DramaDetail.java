/*
 * Data model for one drama entry, filled from JSON by fastjson through the keys named in each
 * JSONField. copy builds a new instance with the same field values, except that the current
 * position is reset to 1. toString prints every field except csjDrama.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaDetail {
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    @JSONField(name = "id")
    public long dramaId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "coverImage")
    public String coverImage;
    @JSONField(name = "status")
    public int status = STATUS_OFF;
    @JSONField(name = "total")
    public int totalCount;
    @JSONField(name = "current")
    public int current;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "scriptName")
    public String scriptName;
    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;

    /**
     * Kept as a plain Object; copy shares the same reference, not a duplicate.
     */
    @JSONField(name = "csjDPDrama")
    public Object csjDrama;

    /**
     * fastjson builds through this constructor, so JSON without "current" leaves current at 1.
     */
    public DramaDetail() {
        current = 1;
    }

    /**
     * current is set to 1 rather than copied, so a copy always starts at the first position
     * whatever the source holds; a null source throws NullPointerException.
     */
    public static DramaDetail copy(DramaDetail source) {
        DramaDetail result = new DramaDetail();
        result.dramaId = source.dramaId;
        result.title = source.title;
        result.coverImage = source.coverImage;
        result.status = source.status;
        result.totalCount = source.totalCount;
        result.current = 1;
        result.type = source.type;
        result.desc = source.desc;
        result.scriptName = source.scriptName;
        result.scriptAuthor = source.scriptAuthor;
        result.csjDrama = source.csjDrama;
        return result;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
            dramaId +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + coverImage + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + status +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + totalCount +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + current +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + type + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + desc + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptName + "'" +
            StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptAuthor + "'" +
            "}";
    }
}
