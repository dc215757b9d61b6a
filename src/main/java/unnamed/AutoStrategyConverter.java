/*
 * Turns a protobuf auto strategy file response into a Catalog, and renders a Catalog back into a
 * summary string. parseResponse maps the flash list to sections. Each section gets nested
 * summaries built by parseGroups, and each summary gets measurements built by parseItems. The
 * address list becomes pinned sections through toAddressData. buildConfigString then reads both
 * lists and writes their combined count, each list's count and each label.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;
import java.util.List;

public class AutoStrategyConverter {

    /**
     * 汇总策略数量及各策略标识
     */
    public static String buildConfigString(Catalog bean) {
        ArrayList<Catalog.Section> allList = bean.getSections();
        ArrayList<Catalog.Section> urlList = bean.getPinnedSections();
        StringBuilder sb = new StringBuilder();
        // A null list counts as zero, so a Catalog never filled by parseResponse still yields a
        // string with zero counts.
        int ad = allList != null ? allList.size() : 0;
        int url = urlList != null ? urlList.size() : 0;
        // The first number is the combined total, then the section count; with 3 sections and 2
        // pinned sections this writes 5 and then 3.
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ad + url).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(ad).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Label blocks are written only for non-empty lists, so an empty list adds neither of the
        // surrounding decoded pieces.
        if (ad > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (Catalog.Section adConfig : allList) {
                // Every label, including the last, is followed by the same decoded piece.
                sb.append(adConfig.getLabel()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(url).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (url > 0) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (Catalog.Section url_config : urlList) {
                sb.append(url_config.getLabel()).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return sb.toString();
    }

    /**
     * Pinned sections reuse Section with the address URL stored as title and no summaries, unlike
     * flash sections.
     */
    private static Catalog.Section toAddressData(AdAutoStrategyFileProto.AutoStrategyAddress address) {
        Catalog.Section bean = new Catalog.Section();
        bean.setLabel(address.getAutoStrategyId());
        bean.setRank(address.getAdPositionType());
        bean.setSummaries(null);
        bean.setTitle(address.getUrl());
        return bean;
    }

    /**
     * 将自动策略文件响应转换为内部数据
     */
    public static Catalog parseResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        Catalog bean = new Catalog();
        List<AdAutoStrategyFileProto.AdAutoStrategyConfig> configs = response.getFlashList();
        // A non-null but empty source list still sets an empty, not null, sections list.
        if (configs != null) {
            ArrayList<Catalog.Section> sections = new ArrayList<>();
            bean.setSections(sections);
            for (AdAutoStrategyFileProto.AdAutoStrategyConfig e : configs) {
                Catalog.Section c = new Catalog.Section();
                c.setLabel(e.getAutoStrategyId());
                c.setRank(e.getAdPositionType());
                c.setSummaries(parseGroups(e.getAdAutoStrategyTablesList()));
                sections.add(c);
            }
        }

        List<AdAutoStrategyFileProto.AutoStrategyAddress> addresses = response.getAddrList();
        if (addresses != null) {
            ArrayList<Catalog.Section> sections = new ArrayList<>();
            bean.setPinnedSections(sections);
            for (AdAutoStrategyFileProto.AutoStrategyAddress a : addresses) {
                sections.add(toAddressData(a));
            }
        }
        return bean;
    }

    /**
     * 解析 AdAutoStrategyItem 列表
     */
    private static ArrayList<Catalog.Measurement> parseItems(List<AdAutoStrategyFileProto.AdAutoStrategyItem> list) {
        // Returns null, not an empty list, for null or empty input, so a summary without
        // measurements holds null.
        ArrayList<Catalog.Measurement> measurements = null;
        if (list != null && list.size() > 0) {
            measurements = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyItem e : list) {
                Catalog.Measurement bean = new Catalog.Measurement();
                // Field names do not match the proto: ecpmGapHigh goes to width, ecpmGapLow to
                // index, ordinate to height and probability to weight; the (int) casts narrow the
                // two gap values.
                bean.setWidth((int) e.getEcpmGapHigh());
                bean.setIndex((int) e.getEcpmGapLow());
                bean.setHeight(e.getOrdinate());
                bean.setWeight(e.getProbability());
                measurements.add(bean);
            }
        }
        return measurements;
    }

    private static ArrayList<Catalog.Summary> parseGroups(List<AdAutoStrategyFileProto.AdAutoStrategyGroup> list) {
        // As in parseItems, null or empty input gives null.
        ArrayList<Catalog.Summary> summaries = null;
        if (list != null && list.size() > 0) {
            summaries = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyGroup e : list) {
                Catalog.Summary set = new Catalog.Summary();
                // Mapping: abscissa goes to count, bidPriceHigh to level and bidPriceLow to limit,
                // the latter two narrowed to int.
                set.setCount(e.getAbscissa());
                set.setLevel((int) e.getBidPriceHigh());
                set.setLimit((int) e.getBidPriceLow());
                set.setMeasurements(parseItems(e.getAutoStrategyDetailsList()));
                set.setLabels(e.getAdPlatformsList());
                summaries.add(set);
            }
        }
        return summaries;
    }
}
