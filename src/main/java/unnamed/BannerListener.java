package unnamed;

/**
 * Receives banner loading, animation and visibility events from the controller.
 */

public interface BannerListener {

	public void onBannerLoaded();

	public void onMadAnimationStart();
	
	public void onMadAnimationEnd();

	/**
	 * Called from setShowable. While any listener is registered, the controller leaves layout
	 * visibility unchanged.
	 */
	public void onShowableChanged(boolean showable);
}
