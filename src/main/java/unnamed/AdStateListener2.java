/*
 * Callback that receives an int state code; three codes are declared here.
 */
package unnamed;

public interface AdStateListener2 {

    int STATE_IDLE = 0x1;
    int STATE_LOADED = 0x2;
    int STATE_FAILED = 0x3;

    /**
     * 状态改变
     *
     * @param state 新状态
     */
    void onStateChanged(int state);
}
