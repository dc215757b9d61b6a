/*
 * Groups shared constants: three integer load states, string keys and an endpoint, each string set
 * by StringDecoder.decode when its interface is initialized.
 */
package unnamed;

public interface Constants {

	interface States{
		/**
		 * Distinct codes, with zero meaning idle.
		 */
		int STATE_IDLE = 0, STATE_LOADING = 1, STATE_FAILED = 2;
	}

	interface Keys{
		String KEY_USER = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_SESSION = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_DEVICE = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
		String KEY_DATA = StringDecoder.decode(new byte[]{}, new byte[]{});
	}

	interface Endpoints{
		String ENDPOINT = StringDecoder.decode(new byte[]{}, new byte[]{});
	}
}
