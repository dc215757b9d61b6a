package com.yao.guang.debugtools.model;

/**
 * A page of the debug panel, as a component hands it in (the main business service's {@code getDebugModel()}).
 */
public class DebugModel {
}
