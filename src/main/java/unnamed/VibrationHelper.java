/*
 * Static helpers that look up the vibrator service from a Context and start either a one-shot or a
 * patterned vibration.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
	/**
	 * vibrate once
	 */
	public static void vibrate2(final Context context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(StringCipher.decode(new byte[]{}, new byte[]{}));
		vibrator.vibrate(milliseconds);
	}
	
	/**
	 * vibrate
	 */
	public static void vibratePattern(final Context context,
			long[] pattern, boolean isRepeat, int repeateIndex) {
		Vibrator vibrator = (Vibrator) context.getSystemService(StringCipher.decode(new byte[]{}, new byte[]{}));
		// Passing -1 plays the pattern once; otherwise repetition restarts at index repeateIndex
		// of pattern.
		vibrator.vibrate(pattern, isRepeat ? repeateIndex : -1);
	}
}
