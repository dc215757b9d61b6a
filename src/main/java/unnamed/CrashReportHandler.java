/*
 * Turns crash reporting on or off from a boolean preference that defaults to enabled. init stores
 * the context and registers this object as a listener on the default shared preferences. When the
 * flag is on, init configures the CrashHandler singleton with a report URI, notification mode and
 * resource ids, initializes it with the application context and sends stored reports. Later
 * changes to the flag rerun that setup or restore the default handler. init must run before any
 * change is heard, because it sets the context and preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syvetor.basis.R;
import com.syvetor.basis.crashreport.ReportingInteractionMode;

public class CrashReportHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final static String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /* Bundle.putInt() / Bundle.getInt() KEY Strings */
	public static final String KEY_SMALL_ICON = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_TICKER_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_TITLE = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

	public static final String KEY_DIALOG_ICON = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_DIALOG_TITLE = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_DIALOG_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});

	public static final String KEY_UNUSED_1 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_UNUSED_2 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String KEY_UNUSED_3 = StringDecoder.decode(new byte[]{}, new byte[]{});

	private final static String PREF_CRASH_REPORT_ENABLED = StringDecoder.decode(new byte[]{}, new byte[]{});

	private Context context = null;
	
	public SharedPreferences preferences = null;

	/**
	 * Setters run before init, and sending comes last; every call, including repeats from
	 * preference changes, sets the configuration again.
	 */
	private void setupCrashReporter() {
		AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
		final CrashHandler _crashHandler = CrashHandler.getInstance();

		_crashHandler.setReportUri(getReportUri());
		_crashHandler.setReportingMode(getInteractionMode());
		_crashHandler.setConfig(getNotificationStrings());
		_crashHandler.init(this.context.getApplicationContext());

		_crashHandler.sendReports();
	}

	/**
	 * Maps each key to a platform drawable or an app string resource id; the three KEY_UNUSED keys
	 * are left out.
	 */
	public Bundle getNotificationStrings() {
		Bundle configBundle = new Bundle();
		configBundle.putInt(KEY_SMALL_ICON, android.R.drawable.stat_notify_error);
		configBundle.putInt(KEY_TICKER_TEXT, R.string.crash_notif_ticker_text);
		configBundle.putInt(KEY_TITLE, R.string.crash_notif_title);
		configBundle.putInt(KEY_TEXT, R.string.crash_notif_text);
		configBundle.putInt(KEY_DIALOG_ICON, android.R.drawable.ic_dialog_info);
		configBundle.putInt(KEY_DIALOG_TITLE, R.string.crash_dialog_title);
		configBundle.putInt(KEY_DIALOG_TEXT, R.string.crash_dialog_text);

		return configBundle;
	}

	public void init(Context context) {
		/*
		 *    初始化Handler并尝试发送之前的崩溃报告
		 */
		this.context = context;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// Registered before the flag is read, so a change made right after init is still handled.
		preferences.registerOnSharedPreferenceChangeListener(this);

		// False is kept only if the read throws; an absent key yields the default true.
		boolean crashReportEnabled = false;

		try {
			crashReportEnabled = preferences.getBoolean(PREF_CRASH_REPORT_ENABLED, true);
		} catch (Exception e) {
			// stored value is not a boolean; reporting stays disabled
		}

		if (crashReportEnabled) {
			setupCrashReporter();
		}
		else
		{
			AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	public Uri getReportUri() {
		// The URI is a decoded prefix, then getBaseUrl(), then a decoded suffix, so overriding
		// getBaseUrl changes only the middle part.
		return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})+getBaseUrl()+StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public ReportingInteractionMode getInteractionMode() {
		return ReportingInteractionMode.NOTIFICATION;
	}

	public String getBaseUrl() {
		return StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										  String key) {
		if (PREF_CRASH_REPORT_ENABLED.equals(key)) {
			// If the read throws, this stays false and the default handler is restored.
			Boolean crashReportEnabled = false;

			try {
				crashReportEnabled = preferences.getBoolean(PREF_CRASH_REPORT_ENABLED, true);
			} catch (Exception e) {
			}

			if (crashReportEnabled) {
				setupCrashReporter();
			} else {
				CrashHandler.getInstance().restoreDefaultHandler();
			}
		}
	}
}
