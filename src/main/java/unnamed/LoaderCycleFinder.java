/*
 * Walks the AdLoader chain with a slow and a fast pointer; returns null for a null or single
 * loader or a chain that ends.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 检测环路是否存在, 使用快慢指针, 同时返回相遇点与预相遇点
 */
public class LoaderCycleFinder {

    public static AdLoader[] findLoaderCycle(AdLoader head) {
        if (head == null || head.getNextLoader() == null) {
            return null;
        }


        // 慢指针的前一个节点
        AdLoader previous = head;
        AdLoader slow = head.getNextLoader();
        AdLoader fast = head.getNextLoader().getNextLoader();

        while (fast != null && fast.getNextLoader() != null) {
            // Checked before advancing; both branches return a loader whose next is slow, e.g. a
            // self-looping loader X gives {X, X}.
            if (fast.getNextLoader() == slow || fast == slow) {
                if (fast.getNextLoader() == slow) {
                    return new AdLoader[]{fast, slow};
                } else {
                    return new AdLoader[]{previous, slow};
                }
            }
            previous = slow;
            slow = slow.getNextLoader();
            fast = fast.getNextLoader().getNextLoader();
        }
        return null;
    }
}
