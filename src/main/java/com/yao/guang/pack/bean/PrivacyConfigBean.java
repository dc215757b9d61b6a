package com.yao.guang.pack.bean;

/**
 * PrivacyConfigRecorder 从 assets 读取的隐私类别的一项: 调用方给的类别, 记录的类别和文本
 */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
