/*
 * Pairs an integer tag with an optional value of any type; the fields are public and also
 * reachable through accessors, and the one-argument constructor leaves value null.
 */
package unnamed;

public class TaggedValue<T> {
    public int tag;
    public T value;

    public TaggedValue() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTagValue() {
        return tag;
    }

    public TaggedValue(int tag) {
        this(tag, null);
    }

    public TaggedValue(int tag, T value) {
        this.tag = tag;
        this.value = value;
    }
}
