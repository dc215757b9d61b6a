/*
 * On ON_DESTROY the observer removes itself from the lifecycle passed to setLifecycle, or from the
 * event source's own lifecycle when none was set.
 */
package com.yao.guang.adcore.ad.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 页面销毁时自己从生命周期上注销的观察者
 */
public class AutoUnregisterLifeObserver implements LifecycleEventObserver {

    private Lifecycle lifecycle;

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Other events are ignored, so the observer stays registered until destruction.
        if (event == Lifecycle.Event.ON_DESTROY) {
            (lifecycle != null ? lifecycle : source.getLifecycle()).removeObserver(this);
        }
    }
}
