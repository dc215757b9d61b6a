package com.yao.guang.pack.bean;

/**
 * One entry of the privacy categories' list that PrivacyConfigRecorder reads from the app's assets (fastjson): the
 * category that a caller names, the category that is recorded for it, and its text.
 */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
