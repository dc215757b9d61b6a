/*
 * Holds one immutable string; getText and getContent return the same field, and toString frames it
 * with decoded pieces followed by Object's default string.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TextHolder {

    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * 返回文本内容
     *
     * @return {@link String}
     * @see #getText()
     */
    public String getContent() {
        return text;
    }

    @NonNull
    @Override
    public String toString() {
        String s = super.toString();
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + text + StringDecoder.decode(new byte[]{},
                new byte[]{}) + s;
    }
}
