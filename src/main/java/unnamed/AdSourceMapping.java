/*
 * Builds, once at class load, a two-level lookup from a source key string and an integer ad type
 * code to an AdSourceType, and resolves a loader's ad category through it. The static block
 * creates one inner map per source, registers it under a key produced by StringDecoder, then fills
 * it with code-to-type pairs. getSourceType reads the loader's source module, picks the inner map
 * by that module's key and the entry by the loader's type code, and falls back to OTHER whenever
 * any step yields nothing.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceMapping {

    /**
     * Outer key is a source key string and inner key an ad type code; the map is public and
     * mutable, so lookups see any later changes made by other code.
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMap = new HashMap<>();

    static {

        Map<Integer, AdSourceType> firstSource = new HashMap<>();
        // The inner map is registered before it is filled; HashMap holds the reference, so the
        // puts that follow are visible through sourceTypeMap.
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), firstSource);
        firstSource.put(3, AdSourceType.FEED);
        firstSource.put(5, AdSourceType.FEED);
        firstSource.put(6, AdSourceType.REWARD_VIDEO);
        firstSource.put(7, AdSourceType.FEED);
        firstSource.put(8, AdSourceType.SPLASH);
        firstSource.put(9, AdSourceType.INTERACTION);
        firstSource.put(10, AdSourceType.BANNER);
        firstSource.put(11, AdSourceType.INTERACTION);
        firstSource.put(12, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> secondSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondSource);
        // Codes are read per source: here 1 means INTERACTION, while the table filled fourth maps
        // 1 to REWARD_VIDEO; many codes, such as 4, 8, 16 and 17, share FEED.
        secondSource.put(1, AdSourceType.INTERACTION);
        secondSource.put(2, AdSourceType.REWARD_VIDEO);
        secondSource.put(4, AdSourceType.FEED);
        secondSource.put(5, AdSourceType.FULL_VIDEO);
        secondSource.put(6, AdSourceType.INTERACTION);
        secondSource.put(7, AdSourceType.SPLASH);
        secondSource.put(8, AdSourceType.FEED);
        secondSource.put(12, AdSourceType.INTERACTION);
        secondSource.put(15, AdSourceType.INTERACTION);
        secondSource.put(16, AdSourceType.FEED);
        secondSource.put(17, AdSourceType.FEED);
        secondSource.put(20, AdSourceType.BANNER);
        secondSource.put(21, AdSourceType.BANNER);
        secondSource.put(23, AdSourceType.BANNER);

        Map<Integer, AdSourceType> thirdSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thirdSource);
        thirdSource.put(2, AdSourceType.SPLASH);
        thirdSource.put(3, AdSourceType.FEED);
        // Insertion order does not matter in a HashMap, so listing 9 before 4 changes nothing;
        // gaps such as code 1 resolve to OTHER in getSourceType.
        thirdSource.put(9, AdSourceType.FEED);
        thirdSource.put(4, AdSourceType.FEED);
        thirdSource.put(5, AdSourceType.FEED);
        thirdSource.put(6, AdSourceType.REWARD_VIDEO);
        thirdSource.put(7, AdSourceType.BANNER);
        thirdSource.put(8, AdSourceType.INTERACTION);
        thirdSource.put(10, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> fourthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fourthSource);
        fourthSource.put(1, AdSourceType.REWARD_VIDEO);
        fourthSource.put(2, AdSourceType.FEED);
        fourthSource.put(3, AdSourceType.INTERACTION);
        fourthSource.put(4, AdSourceType.BANNER);
        fourthSource.put(5, AdSourceType.FULL_VIDEO);
        fourthSource.put(6, AdSourceType.SPLASH);
        fourthSource.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> fifthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fifthSource);
        fifthSource.put(1, AdSourceType.FEED);

        Map<Integer, AdSourceType> sixthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sixthSource);
        sixthSource.put(1, AdSourceType.FEED);
        sixthSource.put(2, AdSourceType.INTERACTION);
        sixthSource.put(3, AdSourceType.FEED);
        sixthSource.put(4, AdSourceType.SPLASH);
        sixthSource.put(5, AdSourceType.REWARD_VIDEO);
        sixthSource.put(6, AdSourceType.FULL_VIDEO);

        Map<Integer, AdSourceType> seventhSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), seventhSource);
        seventhSource.put(1, AdSourceType.REWARD_VIDEO);
        seventhSource.put(2, AdSourceType.FULL_VIDEO);
        seventhSource.put(3, AdSourceType.FEED);
        seventhSource.put(4, AdSourceType.FEED);
        seventhSource.put(5, AdSourceType.FEED);
        // OTHER is mapped explicitly here, which gives the same result as an absent code in
        // getSourceType.
        seventhSource.put(6, AdSourceType.OTHER);
        seventhSource.put(7, AdSourceType.SPLASH);

        Map<Integer, AdSourceType> eighthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eighthSource);
        eighthSource.put(1, AdSourceType.REWARD_VIDEO);
        eighthSource.put(2, AdSourceType.INTERACTION);
        eighthSource.put(3, AdSourceType.FEED);
        eighthSource.put(4, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> ninthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ninthSource);
        ninthSource.put(1, AdSourceType.SPLASH);
        ninthSource.put(2, AdSourceType.REWARD_VIDEO);
        ninthSource.put(3, AdSourceType.FULL_VIDEO);
        ninthSource.put(5, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> tenthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tenthSource);
        tenthSource.put(1, AdSourceType.SPLASH);
        tenthSource.put(2, AdSourceType.REWARD_VIDEO);
        tenthSource.put(3, AdSourceType.FULL_VIDEO);
        tenthSource.put(4, AdSourceType.INTERACTION);
        tenthSource.put(5, AdSourceType.BANNER);
        tenthSource.put(6, AdSourceType.FEED);
        tenthSource.put(7, AdSourceType.INTERACTION);

        Map<Integer, AdSourceType> eleventhSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eleventhSource);
        eleventhSource.put(1, AdSourceType.SPLASH);
        eleventhSource.put(2, AdSourceType.REWARD_VIDEO);
        eleventhSource.put(4, AdSourceType.INTERACTION);
        eleventhSource.put(5, AdSourceType.BANNER);
        eleventhSource.put(8, AdSourceType.FEED);

        HashMap<Integer, AdSourceType> twelfthSource = new HashMap<>();
        sourceTypeMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), twelfthSource);
    }

    /**
     * Returns the ad category for a loader's source and type code, never null. Example: if the
     * source key selects the table filled first, type code 8 yields SPLASH, and code 4, absent
     * there, yields OTHER. The loader itself must be non-null.
     */
    public static AdSourceType getSourceType(AdLoader loader) {
        BaseModule config = loader.getSource();
        AdSourceType type = null;
        // A null source or a DefaultStrategy source skips the lookup entirely, so type stays null
        // and the result is OTHER.
        if (config != null && !(config instanceof DefaultStrategy)) {
            Map<Integer, AdSourceType> map = sourceTypeMap.get(loader.getSource().getSourceKey());
            // An unknown source key gives no inner map; this guard keeps that case at OTHER
            // instead of throwing.
            if (map != null) {
                type = map.get(loader.getAdTypeCode());
            }
        }
        // Single fallback point for every miss: null source, DefaultStrategy, unknown key or
        // unmapped code.
        return type == null ? AdSourceType.OTHER : type;
    }
}
