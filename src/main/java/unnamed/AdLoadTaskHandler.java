package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadTaskHandler implements AdChainListener {
    private final AdChainManager owner;

    public AdLoadTaskHandler(AdChainManager adChainManager) {
        this.owner = adChainManager;
    }

    private void runLoad() {
        this.owner.active = true;
        LogHelper.infoToFile(this.owner.logKey, this.owner.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.owner.startTime, this.owner.sequenced);
        if (this.owner.bestLoaderMode) {
            AdLoader loader = this.owner.findBestReadyLoader();
            this.owner.loaderFound = loader != null;
            this.owner.scheduleLoadNext();
            return;
        }
        this.owner.loaderFound = this.owner.hasLoader();
        this.owner.scheduleLoadChain();
    }

    @Override
    public Runnable getTimeoutTask() {
        return () -> runLoad();
    }

    @Override
    public void cancelTimeout() {
        this.owner.loaderFound = false;
        if (this.owner.bestLoaderMode) {
            this.owner.scheduleLoadNext();
        } else {
            this.owner.scheduleLoadChain();
        }
    }

    @Override
    public void onChainFinished() {
        this.owner.cancel(true);
        cancelTimeout();
    }

    @Override
    public void onAllFailed() {
        if (!this.owner.expired && !this.owner.isAllLoaded()) {
            this.owner.expired = true;
            LogHelper.debug(this.owner.logKey, this.owner.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.owner.scheduleLoadNext();
        }
    }

    @Override
    public boolean canStart() {
        AdChain parentChain = this.owner.parentChain;
        if (parentChain != null) {
            parentChain.destroy();
        } else {
            this.owner.groupEmpty = true;
            this.owner.groupAttached = true;
        }
        if (this.owner.isBackBlocked()) {
            cancelTimeout();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void loadNext() {
    }
}
