package unnamed;

/**
 * Callback that receives a banner event as a single integer code.
 */
public  interface BannerListener {
	public void onEvent(int code);
}
