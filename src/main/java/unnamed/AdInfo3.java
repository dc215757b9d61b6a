/*
 * Holds the data for one ad as six mutable strings: its slot id and image link, plus the text and
 * icon fields used when the ad is drawn by the app itself. Callers fill it through setters and
 * read it through getters. equals and hashCode both read the same six fields through the getters
 * in the same order. Two instances whose fields are pairwise equal, or both null, are therefore
 * equal and hash alike. toString joins the six values between decoded separator strings.
 */
package unnamed;

public class AdInfo3 {

    /**
     * 广告位id
     */
    private String posId;

    /**
     * 广告图片或者gif的链接
     */
    private String imageUrl;

    /**
     * 如果是自渲染广告的话是广告的描述
     */
    private String content;

    /**
     * 自渲染广告的图标链接
     */
    private String iconUrl;

    /**
     * 自渲染广告的按钮文字
     */
    private String buttonText;

    /**
     * 自渲染广告的标题
     */
    private String title;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Java string concatenation writes any null field as the text "null", so this never throws
        // on unset fields.
        return StringDecoder.decode(new byte[]{},
                new byte[]{}) + getPosId() + StringDecoder.decode(new byte[]{
                        }, new byte[]{}) + getImageUrl() + StringDecoder.decode(new byte[]{
                }, new byte[]{})
                + getContent() + StringDecoder.decode(new byte[]{},
                new byte[]{}) + getIconUrl() +
                StringDecoder.decode(new byte[]{},
                new byte[]{}) + getButtonText() + StringDecoder.decode(new byte[]{
                }, new byte[]{}) + getTitle() + StringDecoder.decode(new byte[]{
                        }, new byte[]{});

    }

    /**
     * Returns true for an AdInfo3 or any subclass instance; a subclass that narrows this check
     * makes equals fail in both directions, not just one.
     */
    public boolean canEqual(Object other) {
        return other instanceof AdInfo3;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits before any field is read.
        if (o == this) return true;
        if (!(o instanceof AdInfo3)) return false;
        AdInfo3 other = (AdInfo3) o;
        // The check is run on the other object, not this one, so a subclass with a stricter
        // canEqual still gets a say and equality stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        String this$posId = this.getPosId();
        String other$posId = other.getPosId();
        // A null field matches only a null field; otherwise String.equals decides. Each later
        // field repeats this pattern and returns false at the first mismatch.
        if (this$posId == null ? other$posId != null : !this$posId.equals(other$posId)) return false;
        String this$imageUrl = this.getImageUrl();
        String other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        String this$content = this.getContent();
        String other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        String this$iconUrl = this.getIconUrl();
        String other$iconUrl = other.getIconUrl();
        if (this$iconUrl == null ? other$iconUrl != null : !this$iconUrl.equals(other$iconUrl)) return false;
        String this$buttonText = this.getButtonText();
        String other$buttonText = other.getButtonText();
        if (this$buttonText == null ? other$buttonText != null : !this$buttonText.equals(other$buttonText))
            return false;
        String this$title = this.getTitle();
        String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field multiplies the running result by 59 and adds its own hash, or 43 when null.
        // With posId and imageUrl both null, the result goes 1*59+43 = 102, then 102*59+43 = 6061.
        // Later steps can overflow int, which wraps silently.
        int PRIME = 59;
        int result = 1;
        String $posId = this.getPosId();
        result = result * PRIME + ($posId == null ? 43 : $posId.hashCode());
        String $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
        String $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        String $iconUrl = this.getIconUrl();
        result = result * PRIME + ($iconUrl == null ? 43 : $iconUrl.hashCode());
        String $buttonText = this.getButtonText();
        result = result * PRIME + ($buttonText == null ? 43 : $buttonText.hashCode());
        String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        // Equal objects give the same value because the fields and their null handling match those
        // used in equals.
        return result;
    }
}
