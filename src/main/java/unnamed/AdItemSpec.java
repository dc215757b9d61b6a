/*
 * A TaggedValue holding AdItemData; each constructor passes its optional tag and value straight to
 * the parent.
 */
package unnamed;

public class AdItemSpec extends TaggedValue<AdItemData> {

    /**
     * 默认条目类型
     */
    public static final int DEFAULT_TYPE = 0;

    public AdItemSpec() {

    }

    public AdItemSpec(int tag) {
        super(tag);
    }

    public AdItemSpec(int tag, AdItemData value) {
        super(tag, value);
    }
}
