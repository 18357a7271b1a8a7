/* Stand-in for the MADNET ad SDK's AdEvents (ad service, not rebuilt): a banner exchange event. */
package unnamed;

public class AdEvents {

	public enum Type { }

	public enum AdListener { ANIMATION_TOAST_DOWN, ANIMATION_TOAST_UP }

	final Long time;
	final Type type;

	public AdEvents(Long time, Type type) {
		this.time = time;
		this.type = type;
	}
}
