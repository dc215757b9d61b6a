// Stand-in for Tencent's GDT ad SDK (com.qq.e): the bidding notices that an ad takes.
package com.qq.e.comm.pi;

public interface IBidding {

    void sendWinNotification(Number price);

    void sendLossNotification(int price, int reason, String winnerId);
}
