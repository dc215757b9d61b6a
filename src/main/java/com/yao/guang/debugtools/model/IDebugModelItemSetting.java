/*
 * Single-method interface, so a lambda can supply a row title.
 */
package com.yao.guang.debugtools.model;

public interface IDebugModelItemSetting {

    String showTitle();
}
