/* Stand-in for the MADNET ad SDK's UnknownTypeException (ad service, not rebuilt). */
package unnamed;

public class UnknownTypeException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnknownTypeException(String type) {
		super(type);
	}
}
