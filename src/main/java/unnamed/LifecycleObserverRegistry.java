/*
 * Attaches a LifecycleObserver to an Activity's lifecycle and returns a registry that is used
 * later to detach it. A FragmentActivity exposes its own Lifecycle, so that registry simply
 * delegates to it. A plain Activity has none, so its registry adds a headless LifecycleFragment
 * through the framework FragmentManager under a fixed tag and observes that fragment's lifecycle.
 * Both paths share the ObserverRegistry interface, so callers don't need to know which one was
 * chosen.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yao.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.yao.guang.adcore.ad.lifecycle.LifecycleFragment;

/**
 * 将 LifecycleObserver 注册到 Activity 的生命周期上
 */
public class LifecycleObserverRegistry {

    public static ObserverRegistry registerObserver(Activity activity, LifecycleObserver lifecycleObserver) {
        ObserverRegistry register;
        if (activity instanceof FragmentActivity) {
            // The check picks the registry: FragmentActivity uses its built-in lifecycle, and any
            // other Activity falls back to the fragment approach.
            register = new FragmentActivityObserverRegistry((FragmentActivity) activity);
        } else {
            register = new ActivityObserverRegistry(activity);
        }
        register.register(lifecycleObserver);
        return register;
    }

    public static void unregisterObserver(ObserverRegistry observerRegistry, LifecycleObserver lifecycleObserver) {
        // A null registry is ignored, so callers can unregister without checking whether
        // registration happened.
        if (observerRegistry != null) {
            observerRegistry.unregister(lifecycleObserver);
        }
    }

    public static final class ActivityObserverRegistry implements ObserverRegistry {
        private final Activity activity;

        /**
         * The tag is static, so every plain Activity looks up and reuses a single fragment per
         * activity under it.
         */
        private static final String fragmentTag = StringDecoder.decode(new byte[]{}, new byte[]{});

        public ActivityObserverRegistry(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void unregister(LifecycleObserver lifecycleObserver) {
            // If no fragment carries the tag, nothing was registered through it and the call does
            // nothing.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                // The fragment found under the tag must implement LifecycleOwner; otherwise this
                // cast throws ClassCastException.
                LifecycleOwner lifecycleOwner = (LifecycleOwner) fragment;
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                lifecycle.removeObserver(lifecycleObserver);
            }
        }

        @Override
        public void register(LifecycleObserver lifecycleObserver) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                // not currently added in this activity
                fragment = new LifecycleFragment();
                fragmentTransaction.add(fragment, fragmentTag);
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // was saved, instead of throwing.
                fragmentTransaction.commitAllowingStateLoss();
            }
            LifecycleOwner lifecycleOwner = (LifecycleOwner) fragment;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            // The lifecycle is handed over before addObserver, so the observer already has it when
            // its first callbacks arrive.
            if (lifecycleObserver instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) lifecycleObserver).setLifecycle(lifecycle);
            }
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    public static final class FragmentActivityObserverRegistry implements ObserverRegistry {
        private final FragmentActivity activity;

        public FragmentActivityObserverRegistry(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void unregister(LifecycleObserver lifecycleObserver) {
            // This removes the observer directly from the activity's lifecycle, the same object
            // register added it to.
            activity.getLifecycle().removeObserver(lifecycleObserver);
        }

        @Override
        public void register(LifecycleObserver lifecycleObserver) {
            activity.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public interface ObserverRegistry {
        void register(LifecycleObserver lifecycleObserver);

        void unregister(LifecycleObserver lifecycleObserver);
    }

}
