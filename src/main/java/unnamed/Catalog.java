/*
 * Holds a catalog as a tree of mutable beans: a Catalog has two lists of sections, each Section
 * holds summaries, and each Summary holds measurements plus string labels. Lombok's @Data supplies
 * the accessors, equals and hashCode, while each class writes its own toString that nests its
 * children's toString output.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Because toString is written by hand here, Lombok does not generate one, but it still adds the
 * getters, setters, equals, hashCode and a no-argument constructor.
 */
@Data
public class Catalog {
    public static final int MAX_ENTRIES = 5;
    public static final int MIN_LEVEL = 2;

    /**
     * Both lists stay null until a setter fills them, and string concatenation in toString then
     * prints null for them.
     */
    private ArrayList<Section> sections;
    private ArrayList<Section> pinnedSections;

    @Override
    public String toString() {
        // Joins both section lists with fixed pieces from StringCipher.decode; printing a list
        // calls Section.toString on each element in order.
        return StringCipher.decode(new byte[]{}, new byte[]{}) + getSections()
                + StringCipher.decode(new byte[]{}, new byte[]{}) + getPinnedSections()
                + StringCipher.decode(new byte[]{}, new byte[]{});
    }

    @Data
    public static final class Section{
        private ArrayList<Summary> summaries;
        private int rank;
        private String title;
        private String label;

        @Override
        public String toString() {
            return StringCipher.decode(new byte[]{}, new byte[]{}) + getSummaries()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getTitle()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getRank()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getLabel()
                    + StringCipher.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Its toString prints its own numbers first and then embeds each Measurement's toString
     * through the measurements list.
     */
    @Data
    public static final class Summary {
        private ArrayList<Measurement> measurements;
        private int level;
        private int count;
        private int limit;
        private List<String> labels;

        @Override
        public String toString() {
            return StringCipher.decode(new byte[]{}, new byte[]{}) + getLevel()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getCount()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getLimit()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getMeasurements()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getLabels()
                    + StringCipher.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * This is the leaf of the tree: its toString prints only primitive values, which ends the
     * nested printing.
     */
    @Data
    public static class Measurement {
        private int width;
        private int index;
        private double weight;
        private int height;

        @Override
        public String toString() {
            return StringCipher.decode(new byte[]{}, new byte[]{}) + getWidth()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getIndex()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getWeight()
                    + StringCipher.decode(new byte[]{}, new byte[]{}) + getHeight()
                    + StringCipher.decode(new byte[]{}, new byte[]{});
        }
    }
}
