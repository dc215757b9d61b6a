// Stand-in for Shuzilm's device-id SDK Listener (cn.shuzilm.core): receives an id.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
