package unnamed;

public class SubstringExtractor {

    /**
     * Returns the text after the start marker, cut at the end marker when one follows it,
     * or null when the start marker is missing.
     */
    public static String substringBetween(String input) {
        String markStart = StringDecoder.decode(new byte[]{}, new byte[]{});
        String markEnd = StringDecoder.decode(new byte[]{}, new byte[]{});
        int indexStart = input.indexOf(markStart);
        if (indexStart != -1) {
            int indexEnd = input.indexOf(markEnd);
            if (indexEnd != -1) {
                if (indexStart + 6 < indexEnd) {
                    return input.substring(indexStart + 6, indexEnd);
                }
                int lastIndex = input.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (lastIndex != -1 && indexStart + 6 < lastIndex) {
                    return input.substring(indexStart + 6, lastIndex);
                }
            }
            return input.substring(indexStart + 6);
        }
        return null;
    }

}
