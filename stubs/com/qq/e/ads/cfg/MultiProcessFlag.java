// Stand-in for Tencent's GDT ad SDK (com.qq.e): the multi-process flag; the stand-in runs in the caller's process.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    public static void setMultiProcess(boolean multiProcess) {
    }
}
