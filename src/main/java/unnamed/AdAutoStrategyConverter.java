/*
 * Converts protobuf auto-strategy responses into Catalog objects and turns a Catalog back into a
 * one-line text summary. convertResponse maps the auto list into sections and the V2 list into
 * pinned sections. Each strategy becomes a Section, its tables become Summary objects, and their
 * details become Measurement objects. describeStrategies reads those two lists back, counts both
 * and lists their labels.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

public class AdAutoStrategyConverter {

    /**
     * Builds the summary from a heading, the combined count of sections and pinned sections, and,
     * when that count is above zero, each chosen label followed by a separator, all joined with
     * decoded fragments. Null lists count as zero.
     */
    public static String describeStrategies(Catalog res) {
        ArrayList<Catalog.Section> autoStrategies = res.getSections();
        ArrayList<Catalog.Section> v2Strategies = res.getPinnedSections();
        StringBuilder sb = new StringBuilder();
        List<Catalog.Section> strategies = new ArrayList<>();
        String text = "";
        int autoCount = autoStrategies != null ? autoStrategies.size() : 0;
        // Regular sections are listed only when there is at least one, and this branch also sets
        // the first heading.
        if (autoCount > 0) {
            text = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            strategies.addAll(autoStrategies);
        }
        // The total always counts both lists, even when only one list's labels get appended below;
        // for example 2 sections and 3 pinned sections give 5.
        int total = autoCount + (v2Strategies != null ? v2Strategies.size() : 0);
        // The second heading and the pinned labels are used only when the heading is still empty,
        // which is always the case when there are no regular sections.
        if (TextUtils.isEmpty(text)) {
            text = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            if (v2Strategies != null) {
                strategies.addAll(v2Strategies);
            }
        }

        sb.append(text);
        sb.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        sb.append(total);
        sb.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (total > 0) {
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            for (Catalog.Section strategy : strategies) {
                sb.append(strategy.getLabel());
                sb.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            sb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        return sb.toString();
    }

    /**
     * Copies the strategy id into the label and the ad position type into the rank, and converts
     * the strategy's tables; convertResponse uses it for the V2 list.
     */
    public static Catalog.Section convertStrategy(AdAutoStrategyProto.AdAutoStrategy adAutoStrategy) {
        Catalog.Section section = new Catalog.Section();
        section.setLabel(adAutoStrategy.getAutoStrategyId());
        section.setRank(adAutoStrategy.getAdPositionType());
        section.setSummaries(convertTables(adAutoStrategy.getAdAutoStrategyTablesList()));
        return section;
    }

    /**
     * Regular strategies go to setSections and V2 strategies to setPinnedSections; a non-null but
     * empty list still gives an empty list rather than leaving the field unset.
     */
    public static Catalog convertResponse(AdAutoStrategyProto.AdAutoStrategyResponse item) {
        Catalog results = new Catalog();
        List<AdAutoStrategyProto.AdAutoStrategy> strategies = item.getAutoStrategiesList();
        if (strategies != null) {
            ArrayList<Catalog.Section> sections = new ArrayList<>();
            results.setSections(sections);
            for (AdAutoStrategyProto.AdAutoStrategy item1 : strategies) {
                Catalog.Section section = new Catalog.Section();
                section.setLabel(item1.getAutoStrategyId());
                section.setRank(item1.getAdPositionType());
                section.setSummaries(convertTables(item1.getAdAutoStrategyTablesList()));
                sections.add(section);
            }
        }
        strategies = item.getAutoV2StrategiesList();
        if (strategies != null) {
            ArrayList<Catalog.Section> sections = new ArrayList<>();
            results.setPinnedSections(sections);
            for (AdAutoStrategyProto.AdAutoStrategy item1 : strategies) {
                sections.add(convertStrategy(item1));
            }
        }
        return results;
    }

    /**
     * Returns null, not an empty list, when there are no details, so readers of the measurements
     * must check for null. Gap high maps to width, gap low to index, ordinate to height and
     * probability to weight; the int casts truncate the gap values.
     */
    private static ArrayList<Catalog.Measurement> convertDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> info) {
        ArrayList<Catalog.Measurement> summaries = null;
        if (info != null && info.size() > 0) {
            summaries = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail item : info) {
                Catalog.Measurement summary = new Catalog.Measurement();
                summary.setWidth((int) item.getEcpmGapHigh());
                summary.setIndex((int) item.getEcpmGapLow());
                summary.setHeight(item.getOrdinate());
                summary.setWeight(item.getProbability());
                summaries.add(summary);
            }
        }
        return summaries;
    }

    /**
     * Follows the same null-for-empty rule as convertDetails. The int casts truncate the bid price
     * bounds, and the platform list is passed to setLabels as the message returns it.
     */
    private static ArrayList<Catalog.Summary> convertTables(List<AdAutoStrategyProto.AdAutoStrategyTable> info) {
        ArrayList<Catalog.Summary> summaries = null;
        if (info != null && info.size() > 0) {
            summaries = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable item : info) {
                Catalog.Summary summary = new Catalog.Summary();
                summary.setCount(item.getAbscissa());
                summary.setLevel((int) item.getBidPriceHigh());
                summary.setLimit((int) item.getBidPriceLow());
                summary.setMeasurements(convertDetails(item.getAutoStrategyDetailsList()));
                summary.setLabels(item.getAdPlatformsList());
                summaries.add(summary);
            }
        }
        return summaries;
    }

}
