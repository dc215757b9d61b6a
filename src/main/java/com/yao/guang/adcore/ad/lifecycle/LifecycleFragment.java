/*
 * A headless fragment that acts as a LifecycleOwner: each fragment callback is forwarded to a
 * LifecycleRegistry, so observers added to getLifecycle() follow the host Activity's lifecycle. It
 * keeps no other state.
 */
package com.yao.guang.adcore.ad.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 加到普通 Activity 上的空 Fragment, 把 Activity 的生命周期交给 LifecycleObserver
 */
public class LifecycleFragment extends Fragment implements LifecycleOwner {

    /**
     * The registry is the only lifecycle state; it is created with the fragment and never
     * replaced.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        // Downward events (pause, stop, destroy) are dispatched before the super call, while
        // upward events come after it, so observers see each event while the fragment is still in
        // the matching state.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
