/*
 * Loads an ad from a primary unit and, when a second unit id is given, a backup unit at the same
 * time, then merges their callbacks into one sequence of AdStatusListener events. Both per-unit
 * listeners feed one AdEventListener built in load, which decides when the whole load counts as
 * loaded, failed or timed out. Shared atomic flags and a lock hold that state across callbacks.
 * startTimers arms a tick and a timeout on the main looper, and a backup success is held back
 * until the tick. show then picks the loaded unit with the better eCPM and can schedule a second
 * display call after a configured number of seconds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdController2
{
	private AdStatusListener statusListener;

	public final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

	/**
	 * Seconds read lazily from SplashTimeoutConfig; -1 means not read yet, so a config value of -1
	 * is read again on every call.
	 */
	private int cachedDelay = -1;
	/**
	 * Whole seconds reached by the timers. It stays -1 until onTick or onTimeout runs, and -1 *
	 * 1000 is below any non-negative maximum delay, so the backup cannot report its load early.
	 */
	private final AtomicInteger elapsedSeconds = new AtomicInteger(-1);
	/**
	 * Set once statusListener.onAdLoaded has fired. It is checked under lock together with
	 * timedOut, so once either outcome is recorded the other is not reported.
	 */
	private final AtomicBoolean loadFinished = new AtomicBoolean(false);

	//广告链接接口，通过接口回调里面的事件，来执行广告成功
	private AdEventListener eventListener;
	//主要广告加载状态
	private final AtomicBoolean primaryReady = new AtomicBoolean(false);
	//主要广告实例
	private AdComponent primaryAd;
	//备用广告状态
	private final AtomicBoolean fallbackEnabled = new AtomicBoolean(false);
	//备用广告实例
	private AdComponent backupAd;
	//主要广告失败状态
	private final AtomicBoolean primaryFailed = new AtomicBoolean(false);
	//备用广告失败状态
	private final AtomicBoolean backupFailed = new AtomicBoolean(false);
	//超时状态
	private final AtomicBoolean timedOut = new AtomicBoolean(false);
	//锁
	private final Object lock = new Object();
	//当前加载的广告
	private AdComponent currentAd;
	//备用状态是否启用
	private final AtomicBoolean backupEnabled = new AtomicBoolean(false);


	/**
	 * Carries the tick and timeout runnables from startTimers; cancelPending clears it, so a
	 * reported load or an overall failure stops both.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 延迟展示 Handler */
	private final Handler delayHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the smaller of the cached delay in milliseconds and the configured timeout. E.g. a
	 * delay of 3 s with a 5000 ms timeout gives 3000, and a delay of 8 s gives 5000.
	 */
	private int computeMaxDelay() {
		int i = getCachedDelay() * 1000;
		AdConfigManager2 instance = AdConfigManager2.getInstance();
		int timeout = instance.getTimeout();
		if (i >= timeout) {
			i = timeout;
		}
		return i;
	}

	/**
	 * Creates the primary unit through the component's ad service and starts it. Its callbacks set
	 * primaryReady or primaryFailed before forwarding to the shared listener, and most of them
	 * drop a pending delayed show.
	 */
	private void loadPrimary(Context context, String unitId, ViewGroup container, @NonNull AdEventListener listener) {
		AdConfig3 config = new AdConfig3();
		config.setContext(context);
		config.setUnitId(unitId);
		config.setContainer(container);
		config.setAutoLoad(true);
		config.setSource(StringDecoder.decode(new byte[]{}, new byte[]{}));

		primaryAd = ComponentManager.Companion.getInstance().getAdService().createAd(config, new AdStateListener3() {
			// Visibility flag passed to the listener: true only while the unit and its config
			// exist and the service supports its platform id.
			private boolean isAdVisible() {
				return primaryAd != null && primaryAd.getConfig() != null
						&& ComponentManager.Companion.getInstance().getAdService().isSupportedPlatform(
						primaryAd.getConfig().getPlatformId());
			}

			@Override
			public void onAdClicked() {
				listener.onAdClicked();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				String id = StringDecoder.decode(new byte[]{}, new byte[]{});
				StringDecoder.decode(new byte[]{}, new byte[]{});
				listener.onAdClosed();
			}

			@Override
			public void onAdError(StatusInfo info) {
				super.onAdError(info);

				// An error drops the scheduled delayed show and is forwarded as onAdExpired rather
				// than as a failure, so it sets no failure flag.
				delayHandler.removeCallbacksAndMessages(null);

				StringDecoder.decode(new byte[]{}, new byte[]{});
				String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + info.getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
				listener.onAdExpired();
			}

			@Override
			public void onAdFailed(String s) {
				StringDecoder.decode(new byte[]{}, new byte[]{});
				String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
				delayHandler.removeCallbacksAndMessages(null);

				// Must be set before forwarding, because the shared onAdFailed reads it to decide
				// whether every unit has failed.
				primaryFailed.set(true);
				listener.onAdFailed(s);
			}

			@Override
			public void onAdImpression() {
				delayHandler.removeCallbacksAndMessages(null);
				listener.onVisibilityChanged(isAdVisible());
			}

			@Override
			public void onAdPaused() {
				delayHandler.removeCallbacksAndMessages(null);
				listener.onPaused(isAdVisible());
			}

			@Override
			public void onAdResumed() {
				delayHandler.removeCallbacksAndMessages(null);
				listener.onResumed(isAdVisible());
			}


			@Override
			public void onAdLoaded() {
				String i = StringDecoder.decode(new byte[]{}, new byte[]{});
				StringDecoder.decode(new byte[]{}, new byte[]{});


				// Set before forwarding, so a later backup failure and show both see the primary
				// as usable.
				primaryReady.set(true);

				listener.onAdLoaded();
			}
		});

		String sb2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + unitId + StringDecoder.decode(new byte[]{}, new byte[]{});

		startAd(primaryAd);
	}

	/**
	 * Mirrors loadPrimary for the backup unit, except that pause and resume keep the delayed show
	 * and a successful load is reported only after the tick time.
	 */
	private void loadBackup(Context context, String backupUnitId, ViewGroup container, AdEventListener listener) {
		AdConfig3 config = new AdConfig3();
		config.setContext(context);
		config.setUnitId(backupUnitId);
		config.setContainer(container);
		config.setAutoLoad(true);
		config.setSource(StringDecoder.decode(new byte[]{}, new byte[]{}));

		backupAd = ComponentManager.Companion.getInstance().getAdService().createAd(config, new AdStateListener3() {
			private boolean isAdVisible() {
				return backupAd != null && backupAd.getConfig() != null
						&& ComponentManager.Companion.getInstance().getAdService().isSupportedPlatform(
								backupAd.getConfig().getPlatformId());
			}

			@Override
			public void onAdClicked() {
				listener.onAdClicked();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				StringDecoder.decode(new byte[]{}, new byte[]{});
				StringDecoder.decode(new byte[]{}, new byte[]{});

				listener.onAdClosed();
			}

			@Override
			public void onAdFailed(String s) {
				StringDecoder.decode(new byte[]{}, new byte[]{});
				String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;
				backupFailed.set(true);

				listener.onAdFailed(s);
			}

			@Override
			public void onAdImpression() {
				delayHandler.removeCallbacksAndMessages(null);
				listener.onVisibilityChanged(isAdVisible());
			}

			@Override
			public void onAdPaused() {
				listener.onPaused(isAdVisible());
			}

			@Override
			public void onAdResumed() {
				listener.onResumed(isAdVisible());
			}


			@Override
			public void onAdLoaded() {
				String i = StringDecoder.decode(new byte[]{}, new byte[]{});
				StringDecoder.decode(new byte[]{}, new byte[]{});


				// Records the load. E.g. with a max delay of 3000 ms and elapsedSeconds still -1,
				// -1000 < 3000, so nothing is reported here and onTick reports it instead. After
				// the tick has set 3, 3000 >= 3000 passes and the load is reported at once.
				fallbackEnabled.set(true);
				if (elapsedSeconds.get() * 1000 >= computeMaxDelay()) {
					listener.onAdLoaded();
				}
			}
		});
		String sb2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + backupUnitId;

		startAd(backupAd);
	}

	/**
	 * Preloads and then starts loading; both units go through this with autoload set in their
	 * config.
	 */
	private void startAd(AdComponent component) {
		component.preload();
		component.startLoading();
	}

	/**
	 * Runs 10 ms before the maximum delay with that delay as its argument, so 3000 sets
	 * elapsedSeconds to 3. If the backup has loaded by then, it is reported through the shared
	 * onAdLoaded, which ignores it after a timeout or an earlier report.
	 */
	private void onTick(int msUntilFinished) {
		String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + msUntilFinished + StringDecoder.decode(new byte[]{}, new byte[]{});
		elapsedSeconds.set(msUntilFinished / 1000);


		if (fallbackEnabled.get()) {
			eventListener.onAdLoaded();
		}
	}

	/**
	 * Fires after the full timeout. It marks timedOut and notifies statusListener only if no load
	 * was reported, holding the same lock as the shared onAdLoaded.
	 */
	private void onTimeout(int timeoutMs) {
		int i = timeoutMs / 1000;
		elapsedSeconds.set(i);
		String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsedSeconds.get() + StringDecoder.decode(new byte[]{}, new byte[]{});

		synchronized (lock) {
			if (!loadFinished.get()) {
				timedOut.set(true);
				StringDecoder.decode(new byte[]{}, new byte[]{});
				if (statusListener != null) {
					statusListener.onTimeout();
				}
			}
		}
	}

	/**
	 * Calls show on whichever unit show last picked; does nothing if none was picked.
	 */
	private void onDelayedShow(int delaySeconds) {
		String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + delaySeconds + StringDecoder.decode(new byte[]{}, new byte[]{});

		AdComponent adComponent = currentAd;
		if (adComponent != null) {
			adComponent.show();
		}
	}

	/**
	 * Drops the pending delayed show, then destroys and forgets both units.
	 */
	public void release() {
		delayHandler.removeCallbacksAndMessages(null);
		AdComponent adComponent = primaryAd;
		if (adComponent != null) {
			adComponent.destroy();
			primaryAd = null;
		}
		AdComponent adComponent2 = backupAd;
		if (adComponent2 != null) {
			adComponent2.destroy();
			backupAd = null;
		}
	}

	/**
	 * Builds the shared listener that merges both units' events. It then starts the primary and,
	 * only for a non-empty backup id, the backup, both in the same container.
	 */
	public void load(@NonNull Context context, @NonNull String primaryUnitId, @Nullable String backupUnitId, @NonNull ViewGroup container) {
		eventListener = new AdEventListener() {

			public boolean clicked = false;

			@Override
			public void onAdClicked() {
				clicked = true;
			}

			@Override
			public void onAdFailed(String s) {

				// With a backup, both units failing is an overall failure: the timers are
				// cancelled and onAdDismissed fires. If only one failed and the other already
				// loaded, it counts as success. Without a backup, the primary failing alone is the
				// overall failure.
				if (backupEnabled.get()) {

					if (primaryFailed.get() && backupFailed.get()) {
						StringDecoder.decode(new byte[]{}, new byte[]{});

						String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;

						cancelPending();
						if (statusListener != null) {
							statusListener.onAdDismissed();
						}
					} else {

						if (primaryReady.get() || fallbackEnabled.get()) {
							// 同加载成功: 已超时或已通知过的不再通知
							onAdLoaded();
						}
					}
				} else {
					if (primaryFailed.get()) {
						StringDecoder.decode(new byte[]{}, new byte[]{});

						String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + s;

						cancelPending();
						if (statusListener != null) {
							statusListener.onAdDismissed();
						}
					}
				}
			}

			@Override
			public void onAdLoaded() {

				// Reports success at most once and never after a timeout. cancelPending removes
				// the tick and timeout, so onTimeout cannot also report.
				synchronized (lock) {
					if (timedOut.get()) {
						return;
					}

					cancelPending();
					if (statusListener != null && !loadFinished.get()) {
						String i = StringDecoder.decode(new byte[]{}, new byte[]{});
						StringDecoder.decode(new byte[]{}, new byte[]{});

						statusListener.onAdLoaded();
						loadFinished.set(true);
					}
				}
			}

			@Override
			public void onAdExpired() {

				StringDecoder.decode(new byte[]{}, new byte[]{});
				String i = StringDecoder.decode(new byte[]{}, new byte[]{});

				// An error from the primary arrives here and is reported as onAdStarted.
				if (statusListener != null) {
					statusListener.onAdStarted();
				}
			}

			@Override
			public void onVisibilityChanged(boolean v) {
				notifyFinished(v);
			}

			@Override
			public void onAdClosed() {
				// A unit closing is reported as onAdShown.
				if (statusListener != null) {
					statusListener.onAdShown();
				}
			}

			@Override
			public void onPaused(boolean v) {
				notifyFinished(v);
			}

			@Override
			public void onResumed(boolean v) {
				notifyFinished(v);
			}

			// Impression, pause and resume from either unit all end here and are reported as
			// onFinished with that unit's visibility flag.
			private void notifyFinished(boolean b) {
				String id = StringDecoder.decode(new byte[]{}, new byte[]{});
				StringDecoder.decode(new byte[]{}, new byte[]{});

				if (statusListener != null) {
					statusListener.onFinished(b);
				}
			}

		};

		// A null or empty backup id leaves backupEnabled false, so only the primary loads and its
		// failure alone ends the load.
		if (!TextUtils.isEmpty(backupUnitId)) {
			backupEnabled.set(true);
		}

		loadPrimary(context, primaryUnitId, container, eventListener);
		if (backupEnabled.get()){
			loadBackup(context, backupUnitId, container, eventListener);
		}
	}

	/**
	 * Picks the unit to display: the primary if it loaded, else a loaded backup. When both loaded,
	 * the backup wins only with a strictly higher eCPM. E.g. 1.2 against 1.5 picks the backup,
	 * while 1.2 against 1.2 keeps the primary.
	 */
	public void show(Activity activity) {

		currentAd = null ;
		if (primaryReady.get()) {
			currentAd = primaryAd;
		}

		if (fallbackEnabled.get()) {
			if (currentAd == null) {
				currentAd = backupAd;

				String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + computeMaxDelay() + StringDecoder.decode(new byte[]{}, new byte[]{});
			} else {
				double primaryEcpm = currentAd.getConfig().getEcpm();
				double backupEcpm = backupAd.getConfig().getEcpm();
				String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + backupEcpm;
				if (backupEcpm > primaryEcpm) {
					currentAd = backupAd;
					StringDecoder.decode(new byte[]{}, new byte[]{});

				}
			}
		}


		if (currentAd != null) {
			currentAd.prepare();
			currentAd.showIn(activity);

			String id = currentAd.getInfo() != null ? currentAd.getInfo().getId() : "";
			String sb = StringDecoder.decode(new byte[]{}, new byte[]{}) + id;

			// A count other than -1 schedules onDelayedShow after that many seconds, e.g. 3 gives
			// 3000 ms. Earlier posts are removed first so only one stays pending.
			final int count = AdConfigManager2.getInstance().getCount();
			if (count != -1) {
				delayHandler.removeCallbacksAndMessages(null);
				delayHandler.postDelayed(() -> onDelayedShow(count), count * 1000L);
			} else {
				StringDecoder.decode(new byte[]{}, new byte[]{});

			}
		} else {
			// No loaded unit, so any earlier delayed show is dropped and nothing is displayed.
			delayHandler.removeCallbacksAndMessages(null);
			StringDecoder.decode(new byte[]{}, new byte[]{});
		}
	}

	/**
	 * Reads SplashTimeoutConfig once and reuses the value, which is in seconds since
	 * computeMaxDelay multiplies it by 1000.
	 */
	public int getCachedDelay() {
		if (cachedDelay == -1) {
			cachedDelay = SplashTimeoutConfig.getInstance().getTimeout();
		}
		return cachedDelay;
	}

	public AdComponent getCurrentAd() {
		return currentAd;
	}

	public void setStatusListener(AdStatusListener listener) {
		this.statusListener = listener;
	}

	/**
	 * Clears only mainHandler, which holds the tick and the timeout; the delayed show on
	 * delayHandler is untouched.
	 */
	public void cancelPending() {
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Posts a tick 10 ms before the maximum delay, only when that delay is positive, and the
	 * timeout at the full configured timeout. E.g. a 5000 ms timeout and a 3 s delay post the tick
	 * at 2990 ms and the timeout at 5000 ms.
	 */
	public void startTimers() {
		cancelPending();
		StringDecoder.decode(new byte[]{}, new byte[]{});

		AdConfigManager2 instance = AdConfigManager2.getInstance();
		int timeout = instance.getTimeout();
		int configMax = computeMaxDelay();

		if (configMax > 0) {
			int tickInterval = 10;
			mainHandler.postDelayed(() -> onTick(configMax), configMax - tickInterval);
		}
		mainHandler.postDelayed(() -> onTimeout(timeout), timeout);
	}

	/**
	 * Overall outcome callbacks. onAdLoaded fires once on success, onTimeout fires if no success
	 * came in time, and onAdDismissed fires when every started unit failed. The rest relay events
	 * from the units.
	 */
	public interface AdStatusListener {
		void onTimeout();

		void onFinished(boolean success);

		void onAdLoaded();

		void onAdStarted();

		void onAdShown();

		/** 整体失败 */
		void onAdDismissed();
	}

	/**
	 * Per-unit events. load passes the same instance to both units, so their events arrive
	 * interleaved.
	 */
	public interface AdEventListener {
		void onAdLoaded();

		void onAdFailed(String reason);

		void onAdClicked();

		void onAdClosed();

		void onPaused(boolean fromUser);

		void onResumed(boolean afterAction);

		void onVisibilityChanged(boolean visible);

		void onAdExpired();
	}

	/**
	 * JSON-mapped config holding a timeout and a delimited user group string.
	 */
	public static class AdConfig {
		@JSONField(name = "timeout")
		public int timeout;

		@JSONField(name = "userGroup")
		public String userGroup;

		/**
		 * Splits userGroup on a fixed separator, and returns null rather than an empty array when
		 * userGroup is absent.
		 */
		public String[] splitUserGroups() {

			if (userGroup != null) {
				return userGroup.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

			}
			return null;
		}
	}
}
