package com.yao.guang.debugtools.model;

/**
 * The setting of an item of the debug panel: what its line shows.
 */
public interface IDebugModelItemSetting {

    String showTitle();
}
