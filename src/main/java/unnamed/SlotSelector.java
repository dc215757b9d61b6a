/*
 * Picks an ad configuration entry for a request from the cached catalog. findCandidate finds a
 * pinned section by rank when the strategy type is 5, and by label otherwise. select then finds a
 * summary in that section whose labels hold the slot key and whose range holds percent, and wraps
 * it in a SelectionResult whose offset is that percent. findAtOffset later looks up one of that
 * summary's measurements relative to the offset. A section with no summaries is logged and saved
 * through AdStrategyManager.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SlotSelector {

    /**
     * Filled lazily by getInstance and reused after that.
     */
    private static AdStrategyManager cache;
    private static final String defaultKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final int INVALID_TYPE = -1;

    public static SelectionResult select(int autoStrategyType, @Nullable String autoStrategyId, int positionType, double percent, String slot) {
        Catalog.Section section = findCandidate(autoStrategyType, AdCacheStore.getAdLoaderCache(), autoStrategyId, positionType);
        if (section != null) {
            // Acts only when the section has no summaries; see recordMiss.
            recordMiss(section);
        }
        //检查是否有专属数据，如果没有就使用通用数据
        String slotKey = StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(slot) ? defaultKey : slot;

        // The slot key becomes the default key when slot equals a fixed marker string. Summaries
        // carrying the slot key are tried first, and default-key summaries are tried only if none
        // carries it. So a slot whose own summaries all miss percent yields null instead of
        // falling back.
        if (hasItems(section)) {
            boolean hasExclusive = false;
            for (Catalog.Summary summary : section.getSummaries()) {
                if (summary.getLabels() != null && summary.getLabels().size() > 0 && summary
                        .getLabels().contains(slotKey)) {
                    hasExclusive = true;
                    if (inRange(percent, summary.getLimit(), summary.getLevel())) {
                        return newResult(section.getLabel(), slot, summary, percent);
                    }
                }
            }
            if (!hasExclusive) {
                for (Catalog.Summary summary : section.getSummaries()) {
                    if (summary.getLabels() != null && summary.getLabels().size() > 0
                            && summary.getLabels().contains(defaultKey)) {
                        if (inRange(percent, summary.getLimit(), summary.getLevel())) {
                            return newResult(section.getLabel(), slot, summary, percent);
                        }
                    }
                }
            }
        }
        // Also reached when the section is missing or has no summaries.
        return null;
    }


    @NonNull
    public static SelectionResult selectOrDefault(int autoStrategyType, @Nullable String autoStrategyId, int positionType, double percent, String label) {
        SelectionResult result = select(autoStrategyType, autoStrategyId, positionType, percent, label);
        // The fallback keeps the strategy id as its placement id and has no summary, so
        // findAtOffset returns null for it.
        if (result == null) {
            result = newResult(autoStrategyId, label, null, percent);
        }
        return result;
    }


    private static void recordMiss(Catalog.Section section) {
        // Returns early unless the section exists and its summaries are null or empty.
        if (section == null || (section.getSummaries() != null && section.getSummaries().size() != 0)) {
            return;
        }
        Logger2.warn(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{},
                new byte[]{}) + section.getLabel() + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        AdStrategyManager configManager = getInstance();
        configManager.saveUserValue(section.getLabel(), section.getTitle());
    }

    /**
     * The bounds may come in either order, and the upper one is exclusive. inRange(0.5, 0.8, 0.2)
     * checks 0.2 <= 0.5 < 0.8 and is true, while inRange(0.8, 0.2, 0.8) is false.
     */
    private static boolean inRange(double percent, double start, double end) {
        double min = Math.min(start, end);
        double max = Math.max(start, end);
        return percent >= min && percent < max;
    }

    @Nullable
    private static Catalog.Section findCandidate(int type, Catalog config, @Nullable String key, int rank) {
        rank = normalizeType(rank);
        Catalog.Section result = null;
        // Type 5 matches sections by normalized rank and needs a non-empty pinned list. Any other
        // type matches by label and needs a non-empty key. In both cases the first match wins.
        if (type == 5) {
            if (config == null || config.getPinnedSections() == null || config.getPinnedSections().size() <= 0) {
                return result;
            }

            Logger2.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            for (Catalog.Section section : config.getPinnedSections()) {
                if (rank == section.getRank()) {
                    result = section;
                    break;
                }
            }
        } else {
            if (TextUtils.isEmpty(key) || config == null || config.getPinnedSections() == null) {
                return result;
            }

            for (Catalog.Section section : config.getPinnedSections()) {
                if (key.equals(section.getLabel())) {
                    result = section;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean hasCandidate(int autoStrategyType, String autoStrategyId, int positionType) {
        Catalog.Section section = findCandidate(autoStrategyType, AdCacheStore.getAdLoaderCache(), autoStrategyId, positionType);
        if (section != null) {
            recordMiss(section);
        }
        return hasItems(section);
    }

    private static boolean hasItems(Catalog.Section section) {
        return section != null && section.getSummaries() != null && section.getSummaries().size() > 0;
    }

    /**
     * Synchronized so that concurrent first callers cache a single manager reference.
     */
    private static synchronized AdStrategyManager getInstance() {
        if (cache == null) {
            cache = AdStrategyManager.getInstance();
        }
        return cache;
    }

    /**
     * Ranks 1 to 6 and 8 pass through. Anything else, such as 7, becomes -1, which matches only a
     * section whose rank is -1.
     */
    private static int normalizeType(int rank) {
        switch (rank) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 8:
            case 3:
            case 5:
                return rank;
            default:
                return INVALID_TYPE;
        }
    }

    @Nullable
    public static Catalog.Measurement findAtOffset(double p, SelectionResult result) {
        if (result != null && result.source != null && result.source.getMeasurements() != null) {
            // Negative positions never match.
            if (p < 0) return null;
            double offset = result.offset;
            for (Catalog.Measurement option : result.source.getMeasurements()) {
                // Each measurement range is shifted by the stored offset. With offset 0.3, index
                // 0.1 and width 0.4 the range is [0.4, 0.7), so p = 0.5 selects it.
                if (inRange(p, option.getIndex() + offset, option.getWidth() + offset)) {
                    return option;
                }
            }
        }
        return null;
    }

    private static SelectionResult newResult(String placementId, String rawLabel, Catalog.Summary summary, double percent) {
        SelectionResult result = new SelectionResult();
        result.placementId = placementId;
        // A raw label equal to a fixed marker is replaced by another fixed string, and any other
        // label is kept.
        result.label = StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(rawLabel) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : rawLabel;
        result.source = summary;
        result.offset = percent;
        return result;
    }

    /**
     * Holds the outcome of a slot selection; newResult fills placementId, label, source and
     * offset. maxValue, averageValue, maxKey and substituteKey are not set anywhere in this class.
     */
    public static final class SelectionResult {
        public String placementId;
        public String label;
        public double offset;
        public String alternateId;
        public String value;
        public double rangeStart, rangeEnd;
        public Catalog.Summary source;
        /** 链的最高价和平均价, 以及最高价的平台 */
        public double maxValue, averageValue;
        public String maxKey;
        /** 为没有价格的平台顶替价格的平台 */
        public String substituteKey;

        public static SelectionResult create(String placementId, double start, double end, String alternateId) {
            SelectionResult result = new SelectionResult();
            result.placementId = placementId;
            // create seeds offset with the range start and uses alternateId as the alternate id,
            // value and label alike.
            result.offset = result.rangeStart = start;
            result.rangeEnd = end;
            result.alternateId = result.value = result.label = alternateId;

            return result;
        }

        public String describe() {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{}) + offset + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + source.getLimit() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + source.getLevel() + StringDecoder.decode(new byte[]{}, new byte[]{}) + source;
        }
    }

}
