package unnamed;

import java.util.Observable;

/** 把瀑布流链的事件 ({@link SdkSettings}: 事件, 链, 价格) 通知观察它的链管理器 */
public class AdObservable extends Observable {

    public void notifyObservers(SdkSettings event) {
        setChanged();
        super.notifyObservers(event);
    }
}
