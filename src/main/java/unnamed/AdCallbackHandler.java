package unnamed;

/** 接入方处理奖励的类 (AdConfig.withRewardClass) */
public interface AdCallbackHandler {
}
