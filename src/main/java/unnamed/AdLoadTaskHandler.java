/*
 * Drives an AdChainManager's load phase from the chain callbacks, reading and setting the
 * manager's shared flags directly. The timeout task starts loading in the manager's parallel or
 * serial mode, cancelTimeout restarts that same mode with usedFallback cleared, and the first
 * all-failed event forces the parallel path.
 */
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
        // usedFallback records whether a loader was already available when the timeout fired:
        // parallel mode checks for the best ready loader, serial mode for any usable loader.
        if (this.owner.parallelMode) {
            AdLoader loader = this.owner.findBestReadyLoader();
            this.owner.usedFallback = loader != null;
            this.owner.startParallel();
            return;
        }
        this.owner.usedFallback = this.owner.hasUsableLoader();
        this.owner.startSerial();
    }

    @Override
    public Runnable getTimeoutTask() {
        return () -> runLoad();
    }

    @Override
    public void cancelTimeout() {
        this.owner.usedFallback = false;
        if (this.owner.parallelMode) {
            this.owner.startParallel();
        } else {
            this.owner.startSerial();
        }
    }

    @Override
    public void onChainFinished() {
        this.owner.cancel(true);
        cancelTimeout();
    }

    @Override
    public void onAllFailed() {
        // The expired flag makes this act only once; a later all-failed event, or one after every
        // loader has loaded, does nothing.
        if (!this.owner.expired && !this.owner.isAllLoaded()) {
            this.owner.expired = true;
            LogHelper.debug(this.owner.logKey, this.owner.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.owner.startParallel();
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
        // With a usable loader present, loading is restarted here and false is returned; otherwise
        // true is returned and nothing is restarted.
        if (this.owner.hasUsableLoader()) {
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
