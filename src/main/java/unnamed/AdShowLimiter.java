/*
 * Decides whether an ad placement is still restricted, using rules that come in as a JSON array
 * and are kept both in memory and in MMKV storage. updateRules parses a new rule string into
 * mLimitRules and saves it in the background. When the in-memory map is null, getRules rebuilds it
 * from the stored string. canShow looks up the placement's rule and compares how many days have
 * passed since registration, and the app's launch count, with the two limits in the rule. Any
 * failure while checking a rule lets the ad through.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告展示限制
 * 在获取到投放策略规则后，需要调用updateRules()将规则传递进来，
 * 然后按需调用canShow()查询当前广告位是否处于限制中
 */
public class AdShowLimiter {
    private static final String UNUSED_TEXT = lIllllI.II1i(new byte[]{},
            new byte[]{});
    private static final String TAG = lIllllI.II1i(new byte[]{},
            new byte[]{}) + AdShowLimiter.class.getSimpleName();
    private static final String KEY_AD_LIMITQ_RULE = lIllllI.II1i(new byte[]{}, new byte[]{});
    /**
     * Maps placement to its rule and holds only rules whose user groups include a code this client
     * owns. It stays null until a parse yields a list, so getRules keeps retrying from storage
     * until then.
     */
    private Map<String, AdRule> mLimitRules = null;

    /**
     * Private MMKV instance that holds the raw rule JSON across launches.
     */
    private final MMKV mmkv = MmkvProvider.getInstance().mmkvWithId(lIllllI.II1i(new byte[]{},
            new byte[]{}));


    /**
     * The map is replaced only when parseArray returns a list. If a rule has no userGroup,
     * getUserGroups returns null and the loop throws. The empty catch then leaves the new map
     * holding only the rules added before that one.
     */
    private void parseRules(String rules) {
        if (rules != null) {
            try {
                List<AdRule> parsed = JSON.parseArray(rules, AdRule.class);
                if (parsed != null) {
                    mLimitRules = new HashMap<>();
                    for (AdRule rule : parsed) {
                        String[] userGroupToken = rule.getUserGroups();
                        // When two rules share a placement, the later matching one overwrites the
                        // earlier one.
                        for (String token : userGroupToken) {
                            if (AdCodeUtils.containsOwnCode(token)) {
                                //cache it!!
                                mLimitRules.put(rule.adPlacement, rule);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Lazy load: it reads storage only while no rules are in memory. An empty or unparsable stored
     * string leaves the result null.
     */
    private Map<String, AdRule> getRules() {
        if (mLimitRules == null) {
            String cacheRule = mmkv.decodeString(KEY_AD_LIMITQ_RULE, "");
            parseRules(cacheRule);
        }
        return mLimitRules;
    }

    public static AdShowLimiter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class is first loaded on the first getInstance call, so the one instance is
     * created then, and the JVM's class initialisation makes that creation happen once.
     */
    public static final class SingletonHolder {
        private static final AdShowLimiter instance = new AdShowLimiter();

        private SingletonHolder() {
        }

        public static AdShowLimiter getInstance() {
            return instance;
        }
    }


    private AdShowLimiter() {

    }



    /**
     * 保存规则
     */
    private void saveRules(String newRule) {
        try {
            mmkv.encode(KEY_AD_LIMITQ_RULE, newRule);
        } catch (Exception e) {
        }
    }

    /**
     * 更新规则
     */
    public void updateRules(String newRule) {
        // Null or empty input is ignored, so the current rules and the stored copy stay as they
        // are.
        if (!TextUtils.isEmpty(newRule)) {
            parseRules(newRule);
            // Parsing happens first and on the caller's thread, so canShow sees the new rules at
            // once. Saving runs on TaskRunner and stores the raw string even if parsing failed.
            TaskRunner.getInstance().execute(() -> saveRules(newRule));
        }
    }


    public static class AdRule {
        @JSONField(name = "adPlacement")
        public String adPlacement;

        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;

        @JSONField(name = "userGroup")
        public String userGroup;


        /**
         * Splits userGroup into tokens on a fixed separator, and returns null when the field is
         * absent.
         */
        public String[] getUserGroups() {
            if (userGroup != null) {
                return userGroup.split(lIllllI.II1i(new byte[]{},
                        new byte[]{}));
            }

            return null;
        }
    }


    /**
     * 给一个广告位，如果在限制期内被限制了，则返回true
     */
    public boolean canShow(String adPlacement) {
        lIllllI.II1i(new byte[]{},
                new byte[]{});
        String logTag = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
        // A true result means the placement is still restricted. Each early return of false below
        // covers a case with no applicable rule: no map, an empty map, no entry for the placement,
        // or a null entry.
        Map<String, AdRule> limitMap = getRules();
        if (limitMap == null) {
            String message = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
            String result = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
            return false;
        }
        if (limitMap.isEmpty()) {
            String message = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
            String result = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
            return false;
        }
        if (!limitMap.containsKey(adPlacement)) {
            String message = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            String result = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
            return false;
        }

        AdRule adRule = limitMap.get(adPlacement);
        if (adRule == null) {
            String message = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            String result = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
            return false;
        } else {
            String message = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{});
        }

        String dayAndTimes = adRule.dayAndTimes;
        try {
            // dayAndTimes holds two numbers split by a separator: a day window, then a launch
            // limit. A missing second field or a non-numeric part throws and ends in the catch.
            String[] adRoomAndTimes = dayAndTimes.split(lIllllI.II1i(new byte[]{},
                    new byte[]{}));
            int dayLimit = Integer.parseInt(adRoomAndTimes[0]);//安装的n天内
            int numLimit = Integer.parseInt(adRoomAndTimes[1]);//不可以看到广告的次数
            String dayLimitMessage = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{})
                    + dayLimit;
            String numLimitMessage = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{})
                    + numLimit;

            // With no login info, registration time is taken as the current moment, so the user
            // counts as registered just now.
            LoginInfo loginInfo = ComponentManager.Companion.getInstance().getAccountProvider().getUserInfo();
            long regTimestamp = System.currentTimeMillis();//默认注册时间为当前时间（安装时间）
            if (loginInfo != null) {
                regTimestamp = loginInfo.registerTime;
            }

            long regDayCount = DateUtils2.daysBetween(regTimestamp, System.currentTimeMillis());
            String dayCountMessage = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{}) + regDayCount + lIllllI.II1i(new byte[]{},
                    new byte[]{});

            // The restriction applies only inside the window. With a day limit of 3, day counts 0
            // to 2 can be restricted, while day 3 and later skip this block and return false.
            if (regDayCount < dayLimit) {
                String limitMessage = adPlacement + lIllllI.II1i(new byte[]{},
                        new byte[]{}) + regDayCount;

                // A launch limit of -1 restricts the placement for the whole window, whatever the
                // launch count.
                if (numLimit == -1) {//被限制一直是不可见
                    String message = adPlacement + lIllllI.II1i(new byte[]{},
                            new byte[]{}) + numLimit;
                    String result = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
                    lIllllI.II1i(new byte[]{},
                            new byte[]{});
                    return true;
                }

                long myLaunchCount = AppPrefs.getLaunchCount();
                String launchMessage = adPlacement + lIllllI.II1i(new byte[]{},
                        new byte[]{}) + myLaunchCount
                        + lIllllI.II1i(new byte[]{},
                        new byte[]{});

                // Example with a launch limit of 5: launch counts up to 5 keep the ad restricted,
                // and the sixth launch returns false while still inside the window.
                if (myLaunchCount <= numLimit) {//启动次数未超过限制次数,仍处于限制中
                    String message = adPlacement + lIllllI.II1i(new byte[]{},
                            new byte[]{}) + numLimit;
                    String result = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
                    lIllllI.II1i(new byte[]{},
                            new byte[]{});
                    return true;
                } else {
                    String message = adPlacement + lIllllI.II1i(new byte[]{},
                            new byte[]{}) + regDayCount;
                    String result = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
                    lIllllI.II1i(new byte[]{},
                            new byte[]{});
                    return false;
                }
            }
            String message = adPlacement + lIllllI.II1i(new byte[]{},
                    new byte[]{}) + regDayCount;
            String result = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
        } catch (Exception e) {//异常,放行展示广告.
            String message = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{}) + e.toString();
            String result = adPlacement + lIllllI.II1i(new byte[]{}, new byte[]{});
            lIllllI.II1i(new byte[]{},
                    new byte[]{});
        }

        // Reached after the day window has passed, or after any exception while reading the rule,
        // so the ad is allowed in both cases.
        return false;
    }
}
