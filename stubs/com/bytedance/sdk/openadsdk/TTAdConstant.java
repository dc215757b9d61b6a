// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the constants that the project reads.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
